/*
 * Turns NNG JSON responses into the Retrofit target type by unwrapping a "content" envelope. Both
 * entry points, for a ResponseBody or a raw string, first parse the input into a JsonElement. A
 * JSON object then goes to the three-argument convert, which requires a "content" key. Arrays and
 * primitives are mapped straight by Gson. Each stage logs the target type and the input on failure
 * and rethrows.
 */
package com.navercorp.nng.android.sdk.api.util.nng.converter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.entity.paging.Pageable
import logging.LogManager
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

/**
 * NNG Response를 처리하기 위한 Converter
 * - "content" 요소를 꺼내서 변환한다.
 * - "paging" 요소가 있고 대상 타입이 Pageable이면 전체 객체를 변환한다.
 */
internal class NNGApiResponseBodyConverter<T : Any?> constructor(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {

    private val logger = LogManager.createLogger("NNGApiResponseBodyConverter")

    /**
     * Envelope keys looked up in the top-level response object.
     */
    private val RESPONSE_NNG_CONTENT_ELEMENT = "content"
    private val RESPONSE_NNG_PAGING_ELEMENT = "paging"

    @Throws(Exception::class)
    override fun convert(value: ResponseBody): T? {
        try {
            // The whole stream is parsed into a tree first, so the envelope can be inspected
            // before any mapping to the type.
            val jsonElement: JsonElement = JsonParser().parse(value.charStream())
            if (jsonElement.isJsonObject) {
                return convert(gson, jsonElement, type)
            }
            return gson.fromJson(jsonElement, type)
        } catch (e: Exception) {
            logger.logError(e, "JSONConverter::Type:" + type.toString() + "response:" + value)
            throw e
        } finally {
            // The body is closed whether conversion succeeds or throws, which releases the
            // underlying connection.
            value.close()
        }
    }

    /**
     * Same path for JSON already held as a string; there is no body to close here.
     */
    @Throws(Exception::class)
    fun convert(value: String): T? {
        try {
            val jsonElement: JsonElement = JsonParser().parse(value)
            if (jsonElement.isJsonObject) {
                return convert(gson, jsonElement, type)
            }
            return gson.fromJson(jsonElement, type)
        } catch (e: Exception) {
            logger.logError(e, "JSONConverter::Type:" + type.toString() + "response:" + value)
            throw e
        }
    }

    /**
     * Example: {"content":{...},"paging":{...}} with a Pageable target maps the whole object, so
     * the paging fields are kept. The same input with any other target maps only the content
     * value. An object with no content key throws.
     */
    @Throws(Exception::class)
    fun <T> convert(gson: Gson, value: JsonElement, type: Type): T? {
        try {
            val jsonObject: JsonObject = value.asJsonObject

            if (jsonObject.has(RESPONSE_NNG_CONTENT_ELEMENT)) {
                return gson.fromJson(
                    if ((jsonObject.has(RESPONSE_NNG_PAGING_ELEMENT) && Pageable::class.java.isAssignableFrom(
                            TypeToken.get(type).rawType
                        ))
                    ) value else jsonObject.get(RESPONSE_NNG_CONTENT_ELEMENT), type
                )
            } else {
                throw Exception()
            }
        } catch (e: Exception) {
            // The callers' catch blocks log the same failure again before it propagates.
            logger.logError(e, "JSONConverter::Type:" + type.toString() + "response:" + value)
            throw e
        }
    }
}
