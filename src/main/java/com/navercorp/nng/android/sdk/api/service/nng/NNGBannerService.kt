/*
 * Declares two Retrofit GET calls that fetch BannerResponse data for a lounge from the
 * Host.NNG_API domain over HTTPS.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import app.mode.Scheme
import retrofit2.http.GET
import retrofit2.http.Path
import spec.ApiServiceSpec

internal object NNGBannerService : ApiServiceSpec<NNGBannerService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_API
    override val apiClass = ApiService::class.java

    interface ApiService {

        @GET("/nng_main_sdk/nng_main_sdk/sdk/v2/lounges/{loungeId}/banners")
        fun getBanners(@Path("loungeId") loungeId: String): com.navercorp.nng.android.sdk.api.ApiCall<BannerResponse>

        /**
         * Returns the same response type as getBanners but reads the lounge's downtime path, and
         * loungeId is percent-encoded into that path.
         */
        @GET("/nng_main_sdk/nng_main_sdk/sdk/v2/lounges/{loungeId}/downtime")
        fun getSorryBanners(@Path("loungeId") loungeId: String) : com.navercorp.nng.android.sdk.api.ApiCall<BannerResponse>

    }
}
