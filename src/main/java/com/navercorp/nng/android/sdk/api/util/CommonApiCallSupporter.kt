/*
 * Configures plain API calls: ApiCall adapters and the FeedContent-aware Gson, which reads whole
 * responses with no content unwrapping, with no interceptors and no headers.
 */
package com.navercorp.nng.android.sdk.api.util

import app.mode.ApiOptions
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import http.retrofit.ApiCallSupporter
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter

object CommonApiCallSupporter : ApiCallSupporter {
    override fun getRetrofitCallAdapterFactory(apiOptions: ApiOptions): CallAdapter.Factory = ApiCallAdapterFactory(apiOptions)
    override val retrofitConverterFactory: Converter.Factory = ApiConverterFactory(NNGGson.get(), false)
    override val okHttpInterceptors: List<Interceptor> = emptyList()
    override val headers: Map<String, String?>? = null
}
