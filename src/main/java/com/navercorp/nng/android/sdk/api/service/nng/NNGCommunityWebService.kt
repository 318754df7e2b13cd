/*
 * Declares HTTPS page paths on the Host.NNG_WEB domain, each returning a WebViewCall: an in-app
 * article page, an SDK detail page and a board detail page.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.core.api.entity.WebViewCall
import com.navercorp.nng.android.sdk.api.Host
import app.mode.Scheme
import retrofit2.http.GET
import retrofit2.http.Path
import spec.ApiServiceSpec

internal object NNGCommunityWebService : ApiServiceSpec<NNGCommunityWebService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_WEB
    override val apiClass = ApiService::class.java

    interface ApiService {
        @GET("/inapp_lounge/{loungeId}/now/{feedId}")
        fun getArticleUrl(
            @Path("loungeId") loungeId: String,
            @Path("feedId") feedId: Long
        ): WebViewCall

        @GET("/sdkDetail")
        fun getRequestAuthUrl(): WebViewCall

        /**
         * Takes the same loungeId and feedId as getArticleUrl but targets the sdk_lounge board
         * detail path.
         */
        @GET("/sdk_lounge/{loungeId}/board/detail/{feedId}")
        fun getOauthUrl(
            @Path("loungeId") loungeId: String,
            @Path("feedId") feedId: Long
        ): WebViewCall
    }
}
