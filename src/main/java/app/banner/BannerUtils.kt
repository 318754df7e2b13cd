/*
 * Provides helpers for a banner click: finding the clicked item's index for tracking, sending the
 * click event, and opening the landing target. handleBannerClick and sendBannerClickEvent both
 * branch on the item's landingType (MENU, FEED or SCHEME). Each branch reads the matching target
 * field: boardId, feedId or aosScheme.
 */
package app.banner

import com.navercorp.nng.android.sdk.OpenArticleAction
import com.navercorp.nng.android.sdk.ArticleFetchTask
import com.navercorp.nng.android.sdk.BoardStartAction
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.runOnUiThread
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerItem
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import app.constants.AppGlobals
import app.tracking.SdkEvent
import kotlin.jvm.internal.Ref

object BannerUtils {

    /**
     * For Tracking Event
     * 클릭한 아이템의 그룹 내 index 반환 (마지막 그룹 기준)
     */
    fun findItemIndex(bannerResponse: BannerResponse, clickedItem: BannerItem): Int {
        // With no groups, the result stays 0.
        var index = 0
        // The index is reset for each group, so only the scan of the last group counts. If the
        // last group has 3 items and none of them equals clickedItem, the result is 3, even when
        // an earlier group held the item.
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
                // Throws NullPointerException when no activity is current.
                val activity = CurrentActivityHolder.activity!!
                // A null boardId becomes 0.
                val boardId = clickedItem.boardId ?: 0
                runOnUiThread(BoardStartAction(activity, boardId))
            }
            /**
             * 랜딩타입 - 피드
             */
            BannerGroup.TypeLanding.FEED -> {
                val activity = CurrentActivityHolder.activity!!
                val feedId = clickedItem.feedId
                // The view model is placed in one Ref.ObjectRef that the fetch task and the open
                // action share, so both read the same element.
                val viewModelRef = Ref.ObjectRef<ArticleServiceViewModel>()
                viewModelRef.element = ArticleServiceViewModel.instance
                // The fetch task is invoked directly from here, with the open action passed in to
                // it.
                ArticleFetchTask(viewModelRef, feedId, activity, OpenArticleAction(viewModelRef, activity, feedId, false)).invoke()
            }
            /**
             * 랜딩타입 - 스키마
             */
            BannerGroup.TypeLanding.SCHEME -> {
                // Nothing happens when aosScheme is null or no listener is set.
                clickedItem.aosScheme?.let { aosScheme ->
                    CurrentActivityHolder.listener?.onCallInGameMenuCode(aosScheme)
                }
            }
        }
    }

    fun sendBannerClickEvent(clickedItem: BannerItem, index: Int, templateType: String) {
        // lounge_id is taken from the nngConfig platformId in the global platform configs.
        val codes = AppGlobals.platformConfigs
        // Holds the base extras. At most one landing-specific key is added below.
        val extra = hashMapOf<String, Any?>(
            "lounge_id" to codes.nngConfig.platformId,
            "template_type" to templateType,
            "banner_index" to index
        )

        when (clickedItem.landingType) {
            BannerGroup.TypeLanding.MENU -> {
                // Uses the same 0 fallback as handleBannerClick, so a null boardId is logged as 0.
                extra["board_id"] = clickedItem.boardId ?: 0
            }
            BannerGroup.TypeLanding.FEED -> {
                extra["feed_id"] = clickedItem.feedId
            }
            BannerGroup.TypeLanding.SCHEME -> {
                // A null aosScheme adds no in_game_menu_code key.
                clickedItem.aosScheme?.let { aosScheme ->
                    extra["in_game_menu_code"] = aosScheme
                }
            }
            else -> {
                // do nothing.
            }
        }

        // scene_id comes from the HOME_BANNER group, while action_id and classifier are fixed
        // strings.
        val event = SdkEvent.HOME_BANNER
        val jackpotEvent = JackpotEvent()
        jackpotEvent.params["action_id"] = "click"
        jackpotEvent.params["scene_id"] = event.group
        jackpotEvent.params["classifier"] = "sdk_home_banner_click"
        // putAll overwrites any key already present in the extras with the banner value.
        jackpotEvent.extras.putAll(extra)
        jackpotEvent.send(JackpotSendType.DIRECT)
    }

}
