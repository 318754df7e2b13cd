/*
 * Handles a successful banner fetch. When the response has at least one group, the response is
 * stored on the owning BannerFragment if any group has one of the four image banner types. The
 * fragment's stored response is then passed to onPendingData, and the scene-entry log is sent. An
 * empty group list does nothing, and no log is sent.
 */
package app.banner

import android.app.Activity
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThreadWithProgress
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

internal class BannerCallback constructor(
    private val owner: BannerFragment, activity: Activity?
) : ApiCallbackForUiThreadWithProgress<BannerResponse>(activity) {

    override fun onSuccess(bannerResponse: BannerResponse) {
        super.onSuccess(bannerResponse)

        if (bannerResponse.bannerGroups.isNotEmpty()) {
            bannerResponse.let { response ->
                response.bannerGroups.forEach { bannerGroup ->
                    when (bannerGroup.bannerType) {
                        BannerGroup.TypeBanner.IMAGE_SINGLE,
                        BannerGroup.TypeBanner.IMAGE_LIST,
                        BannerGroup.TypeBanner.IMAGE_DUAL_MAIN,
                        BannerGroup.TypeBanner.IMAGE_DUAL_SUB -> {
                            // Every matching group assigns the same response, so repeated matches
                            // have no further effect.
                            owner.recentBannerResponse = response
                        }
                        else -> {}
                    }
                }
            }
            // Passes the fragment's field, not the new response. When no group matched, whatever
            // was stored earlier is what gets passed.
            owner.onPendingData(owner.recentBannerResponse)
            owner.sendSceneEnterLog()
        }
    }
}
