/*
 * Copies every header from the domain supporter's header map onto each outgoing OkHttp request,
 * then passes the rebuilt request down the chain.
 */
package http.retrofit

import app.mode.ApiDomain
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val domain: ApiDomain) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val headersBuilder = request.headers.newBuilder()
        domain.supporter.headers?.let {
            // add appends rather than replaces, so an existing header of the same name is kept; a
            // null map value is sent as an empty string.
            it.keys.forEach { header ->
                headersBuilder.add(header, it[header] ?: "")
            }
        }
        requestBuilder.headers(headersBuilder.build())
        return chain.proceed(requestBuilder.build())
    }
}
