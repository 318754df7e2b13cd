/*
 * Holds one lenient Gson whose Map<String, Any> values are read and written through
 * JsonTypeAdapter.
 */
package json.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object GsonConfig {

    val gson: Gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, JsonTypeAdapter())
            .create()

}
