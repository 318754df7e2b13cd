/*
 * super.onSuccess runs first for every answer, so an answer with no banner groups still gets the
 * base handling before it is dropped.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

/**
 * Hands a downtime answer with banners to the action; an empty answer shows nothing.
 */
internal class SorryBannerObserver(private val action: (BannerResponse) -> Unit) :
    ApiCallbackForUiThread<BannerResponse>() {
    override fun onSuccess(response: BannerResponse) {
        super.onSuccess(response)
        if (response.bannerGroups.isNotEmpty()) {
            action(response)
        }
    }
}
