/*
 * Creates and caches Retrofit API services, one per ApiServiceSpec, each with its own
 * OkHttpClient. getService is synchronized, so concurrent callers on one factory share a single
 * creation per spec. reset swaps in a fresh factory whose cache starts empty.
 */
package network

import spec.ApiServiceSpec
import app.mode.ApiOptions
import http.retrofit.HeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ServiceFactory {
    private val services = HashMap<ApiServiceSpec<*>, Any?>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getService(spec: ApiServiceSpec<T>): T = services.getOrPut(spec) { createService(spec) } as T

    companion object {
        var instance: ServiceFactory = ServiceFactory()

        @JvmStatic
        fun reset() {
            instance = ServiceFactory()
        }

        @JvmStatic
        fun <T> createService(service: ApiServiceSpec<T>): T {
            return service.run {
                Retrofit.Builder()
                    .baseUrl(this.scheme.toString().lowercase() + "://" + this.domain.host)
                    .addCallAdapterFactory(this.domain.supporter.getRetrofitCallAdapterFactory(ApiOptions.DEFAULT))
                    .addConverterFactory(this.domain.supporter.retrofitConverterFactory)
                    .client(OkHttpClient.Builder()
                        .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                        .readTimeout(20000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(HeaderInterceptor(this.domain))
                        .apply {
                            this@run.domain.supporter.okHttpInterceptors.forEach {
                                addInterceptor(it)
                            }
                        }
                        .build())
                    .build().create(this.apiClass)
            }
        }
    }
}
