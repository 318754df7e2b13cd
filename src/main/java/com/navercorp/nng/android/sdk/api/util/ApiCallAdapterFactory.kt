/*
 * Tells Retrofit how to turn a service method's declared return type into a call object. get
 * inspects the raw return type: WebViewCall goes to WebViewCallAdapter, ApiCall<T> gets an adapter
 * whose responseType is T so that the converter parses bodies as T, and any other type is declined
 * with null. Each adapted Call is wrapped in an ApiCall carrying the factory's ApiOptions.
 */
package com.navercorp.nng.android.sdk.api.util

import app.mode.ApiOptions
import com.navercorp.nng.android.core.api.entity.WebViewCall
import com.navercorp.nng.android.sdk.api.ApiCall
import http.retrofit.WebViewCallAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Service methods return ApiCall<T> (sent through OkHttp) or WebViewCall (only its URL is taken).
 */
internal class ApiCallAdapterFactory(private val apiOptions: ApiOptions) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType == WebViewCall::class.java) return WebViewCallAdapter(retrofit)
        // Returning null lets Retrofit try its next adapter factory for this return type.
        if (rawType != ApiCall::class.java) return null
        // ApiCall<Feeds> yields Feeds here. The method must declare a type argument, because a raw
        // ApiCall fails this cast.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, ApiCall<Any>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(call, true, false, apiOptions)
        }
    }
}
