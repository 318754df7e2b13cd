/*
 * Configures NNG API calls like CommonApiCallSupporter, with two differences: responses are
 * unwrapped to their content element, and every request passes through one NNGApiIntercepter. Both
 * supporters share the Gson from NNGGson.get().
 */
package com.navercorp.nng.android.sdk.api.util

import app.mode.ApiOptions
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import com.navercorp.nng.android.sdk.api.util.nng.NNGApiIntercepter
import http.retrofit.ApiCallSupporter
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * No supporter headers: NNGApiIntercepter adds the NNG headers on each request.
 */
object NNGApiCallSupporter : ApiCallSupporter {
    override fun getRetrofitCallAdapterFactory(apiOptions: ApiOptions): CallAdapter.Factory = ApiCallAdapterFactory(apiOptions)
    override val retrofitConverterFactory: Converter.Factory = ApiConverterFactory(NNGGson.get(), true)
    override val okHttpInterceptors: List<Interceptor> = listOf(NNGApiIntercepter())
    override val headers: Map<String, String?>? = null
}
