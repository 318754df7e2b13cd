/*
 * Declares the member profile endpoints on Host.NNG_API over HTTPS, all under the nng_naver_sdk
 * prefix.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.community.GameIdParam
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import com.navercorp.nng.android.sdk.api.entity.community.SimpleUser
import app.mode.Scheme
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import spec.ApiServiceSpec

internal object NNGProfileService : ApiServiceSpec<NNGProfileService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_API
    override val apiClass = ApiService::class.java

    interface ApiService {
        /**
         * loungeId is percent-encoded into the path, so a value containing a slash stays one
         * segment.
         */
        @GET("/nng_main_sdk/nng_naver_sdk/sdk/v1/member/lounges/{loungeId}/me")
        fun getLoungeUser(@Path("loungeId") loungeId: String): com.navercorp.nng.android.sdk.api.ApiCall<SimpleUser>

        /**
         * Uses the same path as getLoungeUser: the GET reads the member as SimpleUser, while this
         * POST sends no body and returns SimpleLounge.
         */
        @POST("/nng_main_sdk/nng_naver_sdk/sdk/v1/member/lounges/{loungeId}/me")
        fun postLoungeUser(@Path("loungeId") loungeId: String): com.navercorp.nng.android.sdk.api.ApiCall<SimpleLounge>

        /**
         * Void means no response body is parsed; only success or failure is reported.
         */
        @POST("/nng_main_sdk/nng_naver_sdk/sdk/v1/lounges/{loungeId}/gameUsers")
        fun postGameUser(
            @Path("loungeId") loungeId: String,
            @Body param: GameIdParam
        ): com.navercorp.nng.android.sdk.api.ApiCall<Void>
    }
}
