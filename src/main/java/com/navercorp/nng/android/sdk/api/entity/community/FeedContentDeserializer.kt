/*
 * Turns a JSON object into a FeedContent by choosing the concrete Content class from its
 * contentType string and parsing the content member with NNGGson.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import java.lang.reflect.Type

class FeedContentDeserializer : JsonDeserializer<FeedContent> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeedContent {
        // A null element or a missing contentType throws here, and a name that is not a
        // ContentType constant makes valueOf throw, instead of giving null content.
        val jsonObject = json!!.asJsonObject
        val contentType = jsonObject["contentType"].asString
        val content: Content?
        when (ContentType.valueOf(contentType)) {
            ContentType.TEXT -> content = NNGGson.get().fromJson(jsonObject.get("content"), TextContent::class.java)
            ContentType.PHOTO -> content = NNGGson.get().fromJson(jsonObject.get("content"), PhotoContent::class.java)
            ContentType.SNIPPET -> content = NNGGson.get().fromJson(jsonObject.get("content"), SnipetContent::class.java)
            ContentType.VIDEO -> content = NNGGson.get().fromJson(jsonObject.get("content"), VideoContent::class.java)
            else -> content = null
        }
        // feedContentId is always 0 here, whatever the JSON holds, and any ContentType outside the
        // four branches leaves content null; for example, contentType PHOTO gives
        // FeedContent(PhotoContent, "PHOTO", 0).
        return FeedContent(content, contentType, 0)
    }

}
