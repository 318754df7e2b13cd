/*
 * Pushes a ShowPopupLambda page for the given activity; the whole response, not just its banners,
 * is the pending data.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

/**
 * Shows the downtime banners in the popup; the response goes to the banner page as pending data.
 */
internal class SorryPopupAction(private val activity: Activity) : (BannerResponse) -> Unit {
    override fun invoke(response: BannerResponse) {
        showPopupPage(activity, response, ShowPopupLambda(activity))
    }
}
