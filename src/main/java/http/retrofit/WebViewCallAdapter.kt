/*
 * Turns a Retrofit call into a WebViewCall that holds the request URL and headers, without ever
 * executing the call.
 */
package http.retrofit

import com.navercorp.nng.android.core.api.entity.WebViewCall
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class WebViewCallAdapter(
        retrofit: Retrofit

) : CallAdapter<Any?, Any> {
    private val callType = WebViewCall::class.java
    /**
     * Retrofit is told the body type is WebViewCall.
     */
    override fun responseType(): Type {
        return callType
    }

    override fun adapt(call: Call<Any?>): Any {
        val map: MutableMap<String, String> = mutableMapOf()
        // Only one value is kept for a repeated header name, because headers[name] returns the
        // last value for that name.
        call.request().headers.names().forEach {
            map[it] = call.request().headers[it] ?: ""
        }
        return WebViewCall(call.request().url.toString(), map)
    }
}
