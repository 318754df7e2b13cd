/*
 * Supplies Retrofit's body converters from one Gson. Every request parameter is serialized to
 * JSON, and every response is parsed either through the content-unwrapping converter or directly,
 * as fixed by unwrapContent at construction.
 */
package com.navercorp.nng.android.sdk.api.util

import com.google.gson.Gson
import com.navercorp.nng.android.sdk.api.util.nng.converter.NNGApiResponseBodyConverter
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Request bodies are written as JSON. Responses are read through NNGApiResponseBodyConverter
 * (the "content" element) when unwrapContent, else as plain JSON.
 */
internal class ApiConverterFactory(private val gson: Gson, private val unwrapContent: Boolean) : Converter.Factory() {
    /**
     * Neither branch returns null, so this factory takes every response type Retrofit asks it for.
     * The plain branch closes the body through use after reading its character stream.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        if (unwrapContent) NNGApiResponseBodyConverter<Any>(gson, type)
        else Converter<ResponseBody, Any> { body -> body.use { gson.fromJson(it.charStream(), type) } }

    /**
     * Serializes each parameter by its declared type and tags the body as application/json with
     * UTF-8 charset.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        Converter<Any, RequestBody> { gson.toJson(it, type).toRequestBody("application/json; charset=UTF-8".toMediaType()) }
}
