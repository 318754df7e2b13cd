/*
 * Converts a Gson tree into plain Kotlin values by recursion in read, and deserialize casts the
 * top result to a map.
 */
package json.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a JSON object into a Map whose whole numbers stay Long and whose nested objects and arrays
 * become Maps and Lists; JSON nulls are left out.
 */
class JsonTypeAdapter : JsonDeserializer<Map<String, Any>> {
    /**
     * The top element must be a JSON object. An array gives a List and a JSON null gives null, and
     * either fails this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String, Any> =
        read(json) as Map<String, Any>

    private fun read(e: JsonElement): Any? = when {
        // Entries whose value reads as null are dropped before toMap, so the map never holds null
        // values.
        e.isJsonObject -> e.asJsonObject.entrySet().mapNotNull { (k, v) -> read(v)?.let { k to it } }.toMap()
        e.isJsonArray -> e.asJsonArray.mapNotNull { read(it) }
        e.isJsonNull -> null
        // 3 gives 3L because 3.0 equals 3.0. 2.5 gives toLong 2, whose 2.0 differs from 2.5, so
        // the Double 2.5 is kept.
        e.asJsonPrimitive.isNumber -> e.asNumber.let { n -> n.toLong().takeIf { it.toDouble() == n.toDouble() } ?: n.toDouble() }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        else -> e.asString
    }
}
