/*
 * Bundles the Retrofit and OkHttp pieces one kind of API call needs: a call adapter factory per
 * ApiOptions, a converter factory, interceptors and optional headers.
 */
package http.retrofit

import app.mode.ApiOptions
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter

interface ApiCallSupporter {
    fun getRetrofitCallAdapterFactory(apiOptions: ApiOptions): CallAdapter.Factory
    val retrofitConverterFactory: Converter.Factory
    val okHttpInterceptors: List<Interceptor>
    val headers: Map<String, String?>?
}
