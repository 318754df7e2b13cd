/*
 * Builds the banner API calls for the configured platformId. Both methods use the same service and
 * differ only in the endpoint.
 */
package com.navercorp.nng.android.sdk.api.controller

import com.navercorp.nng.android.sdk.api.ApiCall
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.service.nng.NNGBannerService
import network.ServiceFactory

class BannerServiceViewModel private constructor() : ApiServiceViewModel() {

    companion object {
        /**
         * Each read constructs a new view model instead of reusing one.
         */
        val instance: BannerServiceViewModel
            get() = BannerServiceViewModel()
    }

    fun getBanners(
    ): ApiCall<BannerResponse> {
        return ServiceFactory.instance.getService(NNGBannerService).getBanners(
            sdkConfigure.nngConfig.platformId,
        )
    }

    fun getSorryBanner(
    ): ApiCall<BannerResponse> {
        return ServiceFactory.instance.getService(NNGBannerService).getSorryBanners(
            sdkConfigure.nngConfig.platformId,
        )
    }
}
