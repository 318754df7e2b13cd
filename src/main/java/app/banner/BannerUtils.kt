package app.banner

import com.navercorp.nng.android.sdk.a0_2
import com.navercorp.nng.android.sdk.o0
import com.navercorp.nng.android.sdk.w0
import com.navercorp.nng.android.sdk.x_2
import com.navercorp.nng.android.sdk.y_2
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerItem
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.core.jackpot.c_2
import com.navercorp.nng.android.core.jackpot.d_2
import app.constants.AppGlobals
import app.tracking.SdkEvent
import kotlin.jvm.internal.Ref

object BannerUtils {

    /**
     * For Tracking Event
     * 클릭한 아이템의 그룹 내 index 반환 (마지막 그룹 기준)
     */
    fun findItemIndex(bannerResponse: BannerResponse, clickedItem: BannerItem): Int {
        var index = 0
        bannerResponse.bannerGroups.forEach { bannerGroup ->
            index = 0
            for (bannerItem in bannerGroup.bannerItems) {
                if (bannerItem == clickedItem) break
                index++
            }
        }
        return index
    }

    fun handleBannerClick(clickedItem: BannerItem) {
        when (clickedItem.landingType) {
            /**
             * 랜딩타입 - 메뉴
             */
            BannerGroup.TypeLanding.MENU -> {
                // Throws NullPointerException when w0.d is null.
                val activity = w0.d!!
                // A missing boardId falls back to 0, the same default the click event uses.
                val boardId = clickedItem.boardId ?: 0
                w0.d = activity
                o0.c(a0_2(activity, boardId))
            }
            /**
             * 랜딩타입 - 피드
             */
            BannerGroup.TypeLanding.FEED -> {
                val activity = w0.d!!
                val feedId = clickedItem.feedId
                w0.d = activity
                // One holder is handed to both objects built below, so they share a single
                // element.
                val viewModelRef = Ref.ObjectRef<ArticleServiceViewModel>()
                viewModelRef.element = ArticleServiceViewModel.getInstance()
                val feedCallback = y_2(viewModelRef, activity, feedId, false)
                x_2(viewModelRef, feedId, activity, feedCallback).invoke()
            }
            /**
             * 랜딩타입 - 스키마
             */
            BannerGroup.TypeLanding.SCHEME -> {
                // Nothing happens when aosScheme is null or w0.c is null.
                clickedItem.aosScheme?.let { aosScheme ->
                    w0.c?.onCallInGameMenuCode(aosScheme)
                }
            }
        }
    }

    fun sendBannerClickEvent(clickedItem: BannerItem, index: Int, templateType: String) {
        val codes = AppGlobals.codes
        // Values are Any?, so a null id is stored as is rather than dropped.
        val extra = hashMapOf<String, Any?>(
            "lounge_id" to codes.nngConfig.loungeId,
            "template_type" to templateType,
            "banner_index" to index
        )

        when (clickedItem.landingType) {
            BannerGroup.TypeLanding.MENU -> {
                // Same 0 fallback as the MENU landing, so the logged id matches the one used for
                // navigation.
                extra["board_id"] = clickedItem.boardId ?: 0
            }
            BannerGroup.TypeLanding.FEED -> {
                extra["feed_id"] = clickedItem.feedId
            }
            BannerGroup.TypeLanding.SCHEME -> {
                clickedItem.aosScheme?.let { aosScheme ->
                    extra["in_game_menu_code"] = aosScheme
                }
            }
            else -> {
                // do nothing.
            }
        }

        val event = SdkEvent.HOME_BANNER
        val jackpotEvent = d_2()
        jackpotEvent.b["action_id"] = "click"
        jackpotEvent.b["scene_id"] = event.group
        jackpotEvent.b["classifier"] = "sdk_home_banner_click"
        // putAll overwrites any key already present in c with the banner value.
        jackpotEvent.c.putAll(extra)
        jackpotEvent.a(c_2.DIRECT)
    }

}
