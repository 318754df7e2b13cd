/*
 * Adds the SDK's standard headers to every outgoing OkHttp request; the set comes from
 * NNGApiRequestHeaderUtils on each call, so a login or logout applies from the next request.
 */
package com.navercorp.nng.android.sdk.api.util.nng

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class NNGApiIntercepter : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest: Request = chain.request()
        val requestBuilder = originRequest.newBuilder()

        val headersBuilder = originRequest.headers.newBuilder()

        for ((key, value) in NNGApiRequestHeaderUtils.getHeaderMap()) {
            // add appends, so a header of the same name already on the request is kept alongside
            // the new one, not replaced.
            headersBuilder.add(key, value)
        }

        requestBuilder.headers(headersBuilder.build())
        return chain.proceed(requestBuilder.build())
    }
}
