/*
 * Shows the home banner screen inside a stack view. The layout has a list area, a pager area and
 * an error area. Once the keyboard detector is set up, banners are requested, unless a
 * BannerResponse arrived as pending data. Pending data is drawn group by group: single-image
 * groups fill the pager and its dot indicator. A dual main group fills a left image. List-type
 * groups fill one shared BannerListView, which is attached at the end. A scene-enter log is sent
 * at most once per activation, on deactivation.
 */
package app.banner

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.base.BaseStackView
import app.constants.AppGlobals
import app.image.ImageLoader
import app.tracking.JackpotEventLogger
import app.tracking.SdkGroupEvent
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.BannerServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.ui.BannerViewPager
import com.navercorp.nng.android.sdk.ui.custom.CommonApiErrorLayout
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView
import java.util.Locale

@SuppressLint("ViewConstructor")
internal class BannerFragment(context: Activity) :
        BaseStackView(context) {
    lateinit var parentActivity: Activity
    /**
     * Set in createView; reading it before then throws, since it is lateinit.
     */
    lateinit var root: View
    /**
     * Found in createView; null before that or if the layout has no such id.
     */
    var listContainer: ViewGroup? = null
    var pagerContainer: BannerViewPager? = null
    var errorContainer: CommonApiErrorLayout? = null
    /**
     * Supplies template and orientation for the scene-enter log; while null, no log is sent.
     */
    var recentBannerResponse: BannerResponse? = null
    /**
     * True once the scene-enter log has gone out for the current activation; onActivated clears
     * it.
     */
    var sendSceneEnter: Boolean = false

    override fun createView(inflater: LayoutInflater): View {
        // Because attachToRoot is true, inflate returns the parent passed in, this view, so root
        // and the layout params set below refer to this view itself.
        root = inflater.inflate(R.layout.nng_frag_main, this, true)

        listContainer = root.findViewById(R.id.banner_layout)
        pagerContainer = root.findViewById(R.id.pager_layout)
        errorContainer = root.findViewById(R.id.error_layout)

        root.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        .apply { gravity = Gravity.CENTER }

        return root
    }

    override fun onLoadState(bundle: Bundle?) {
    }

    override fun setupKeyboardDetector(keyboardDetector: View, bundle: Bundle?) {
        super.setupKeyboardDetector(keyboardDetector, bundle)

        // The banner request starts once the keyboard detector is set up, unless a response (the
        // downtime banners) came as pending data. Its callback and error handler are both bound
        // to this view.
        if (pendingData is BannerResponse) return
        BannerServiceViewModel.instance
                .getBanners()
                .enqueue(
                        BannerCallback(this, CurrentActivityHolder.activity),
                        BannerErrorHandler(this)
                )
    }

    /**
     * Anything other than a BannerResponse is ignored. Each branch sets the container visibility,
     * so the last single or list-type group in bannerGroups decides whether the pager or the list
     * stays shown.
     */
    override fun onPendingData(pendingData: Any?) {
        if (pendingData !is BannerResponse) return
        // Created on first need, so every list-type group, and a dual main item without a
        // left_container, fill the same adapter.
        var bannerListView: BannerListView? = null
        pendingData.bannerGroups.forEach { group ->
            when (group.bannerType) {
                BannerGroup.TypeBanner.IMAGE_SINGLE -> {
                    listContainer?.visibility = View.GONE
                    pagerContainer?.visibility = View.VISIBLE
                    // The pager gets this view's viewPagerCallback, which the code below casts to
                    // IndicatorView; the cast throws if it is any other type.
                    pagerContainer?.viewPagerCallback = viewPagerCallback
                    pagerContainer?.setFullResponseData(pendingData)
                    pagerContainer?.let { pager ->
                        val bannerItems = group.bannerItems
                        // 뷰페이저에 표시한 item 수와 indicator의 갯수를 맞춘다
                        pager.viewPagerCallback?.let { callback ->
                            val indicator = callback as IndicatorView
                            // Old dots are removed. One dot is added per banner item, and only the
                            // first is selected.
                            val size = bannerItems.size
                            indicator.removeAllViews()
                            // maxIndicator is written only when it differs, and the loop then runs
                            // to it, so the dot count equals the item count; an empty group leaves
                            // no dots.
                            if (indicator.maxIndicator != size) {
                                indicator.maxIndicator = size
                            }
                            for (index in 0 until indicator.maxIndicator) {
                                val dot = View(indicator.context)
                                dot.setBackgroundResource(indicator.indicatorBackgroundResId)
                                // Each dot is 7dp square, rounded to the nearest pixel by adding
                                // 0.5 before truncating. At density 3.0, 7 * 3 + 0.5 = 21.5 gives
                                // 21 px.
                                val params = LinearLayout.LayoutParams(
                                        (indicator.resources.displayMetrics.density * 7.0f + 0.5f).toInt(),
                                        (indicator.resources.displayMetrics.density * 7.0f + 0.5f).toInt()
                                )
                                // Side margins use the same rounding: at density 3.0, 2.5 * 3 +
                                // 0.5 = 8.0 gives 8 px on each side.
                                params.leftMargin =
                                        (indicator.resources.displayMetrics.density * 2.5f + 0.5f).toInt()
                                params.rightMargin =
                                        (indicator.resources.displayMetrics.density * 2.5f + 0.5f).toInt()
                                indicator.addView(dot, params)
                                dot.isSelected = index == 0
                            }
                        }
                        // Entries are appended to whatever contentList already holds; nothing
                        // clears it here.
                        val adapter = pager.listAdapter
                        for (item in bannerItems) {
                            adapter.contentList.add(BannerEntry(ListLayout.SQUARE, item))
                        }
                        pager.listAdapter.notifyDataSetChanged()
                    }

                    // A single item hides the indicator and three items show it. A maxIndicator of
                    // 0 hides it whatever shouldShow is.
                    val shouldShow = group.bannerItems.size > 1
                    viewPagerCallback?.let {
                        val indicator = it as IndicatorView
                        if (indicator.maxIndicator <= 0) {
                            indicator.visibility = View.GONE
                        } else {
                            indicator.visibility = when (shouldShow) {
                                true -> View.VISIBLE
                                false -> View.GONE
                            }
                        }
                    }
                }
                // Only the first item of this group is used; the rest are ignored.
                BannerGroup.TypeBanner.IMAGE_DUAL_MAIN -> {
                    pagerContainer?.visibility = View.GONE
                    listContainer?.visibility = View.VISIBLE

                    // An empty group still switches to the list area but adds nothing to it.
                    if (!group.bannerItems.isEmpty()) {
                        val item = group.bannerItems[0]

                        val leftContainer =
                                listContainer?.findViewById<ImageView>(R.id.left_container)
                        // With a left_container in the layout, the item is shown there with its
                        // own click handling; otherwise it becomes a header row of the shared list
                        // view.
                        if (leftContainer != null) {
                            leftContainer.visibility = View.VISIBLE
                            // 아이템 클릭시 호출
                            leftContainer.setOnClickListener {
                                // pendingData is captured here, so unlike the holders' listeners,
                                // logging does not depend on an adapter response.
                                val index =
                                        BannerUtils.findItemIndex(
                                                pendingData,
                                                item
                                        )
                                val jackPotStr = pendingData.templateType.jackpotStr.uppercase(Locale.getDefault())
                                BannerUtils.sendBannerClickEvent(item, index, jackPotStr)
                                BannerUtils.handleBannerClick(item)
                            }
                            ImageLoader.loadImage(
                                    CurrentActivityHolder.activity,
                                    item.imageUrl,
                                    leftContainer,
                                    true
                            )
                        } else {
                            val listView = bannerListView
                                    ?: BannerListView(context).also { bannerListView = it }
                            listView.setFullResponseData(pendingData)
                            listView.listAdapter.headerList.add(BannerEntry(ListLayout.SQUARE, item))
                            listView.listAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Both types add rows in LIST layout to the same shared adapter, after any rows
                // from earlier groups.
                BannerGroup.TypeBanner.IMAGE_LIST,
                BannerGroup.TypeBanner.IMAGE_DUAL_SUB -> {
                    pagerContainer?.visibility = View.GONE
                    listContainer?.visibility = View.VISIBLE

                    val listView = bannerListView
                            ?: BannerListView(context).also { bannerListView = it }
                    listView.setFullResponseData(pendingData)
                    val adapter = listView.listAdapter
                    for (item in group.bannerItems) {
                        adapter.contentList.add(BannerEntry(ListLayout.LIST, item))
                    }
                    listView.listAdapter.notifyDataSetChanged()
                }
                else -> Unit
            }
        }
        // The shared list view is added once, after all groups. If listContainer or
        // right_container is missing, the filled list is not attached anywhere.
        bannerListView?.let { listView ->
            listContainer?.findViewById<FrameLayout>(R.id.right_container)
                    ?.addView(
                            listView,
                            FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                            )
                    )
        }
    }

    /**
     * Returns true only when both containers exist, the pager is visible, the list is not, and the
     * pager holds more than one item. For example, a visible pager with 3 items blocks back, but
     * one with 1 item does not.
     */
    override fun isInterceptingBack(): Boolean {
        listContainer?.let { list ->
            pagerContainer?.let {
                val isListShown = list.visibility == View.VISIBLE
                val isPagerShown = it.visibility == View.VISIBLE
                val pagerItemCount = it.listAdapter?.itemCount ?: 0

                if (isPagerShown && !isListShown && pagerItemCount > 1) {
                    // 현재 화면에 pager만 표시되고 있다면, back stack pop 동작을 막는다.
                    // pager 콘텐츠가 1개인 경우는 제외.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Clearing the flag lets the next deactivation send the log again.
     */
    override fun onActivated() {
        sendSceneEnter = false
    }

    override fun onDeactivated() {
        // The scene-enter log is sent when this view is left, not when it is entered.
        sendSceneEnterLog()
    }

    /**
     * Sends at most once per activation. If recentBannerResponse is still null, nothing is sent
     * and the flag stays false, so a later call can still send.
     */
    fun sendSceneEnterLog() {
        if (!sendSceneEnter) {
            recentBannerResponse?.let {
                JackpotEventLogger.logEventWithPairs(
                        SdkGroupEvent.HOME_BANNER,
                        Pair("lounge_id", AppGlobals.platformConfigs.nngConfig.platformId),
                        Pair("template_type", it.templateType.jackpotStr.uppercase(Locale.getDefault())),
                        Pair("orientation", it.layoutType.jackpotStr.uppercase(Locale.getDefault()))
                )
                // Set only after logging succeeds in being issued, so a call made without a
                // response does not use up the single send.
                sendSceneEnter = true
            }
        }
    }

    override fun getTagName(): String {
        return "BannerFragment"
    }
}
