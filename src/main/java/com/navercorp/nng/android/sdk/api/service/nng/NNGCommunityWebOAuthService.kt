/*
 * Declares one HTTPS GET on the Host.NNG_API domain that takes a redirect URL as a query parameter
 * and returns a WebViewCall rather than an ApiCall.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.core.api.entity.WebViewCall
import com.navercorp.nng.android.sdk.api.Host
import app.mode.Scheme
import retrofit2.http.GET
import retrofit2.http.Query
import spec.ApiServiceSpec

internal object NNGCommunityWebOAuthService : ApiServiceSpec<NNGCommunityWebOAuthService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_API
    override val apiClass = NNGCommunityWebOAuthService.ApiService::class.java

    interface ApiService {
        @GET("/nng_main/nng_main/sdk/web/auth")
        fun getAuthorizedUrl(@Query("redirectUrl") url: String): WebViewCall
    }
}
