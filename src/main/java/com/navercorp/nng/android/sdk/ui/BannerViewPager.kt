/*
 * Shows banner pages in a ViewPager2 that is built on the first attach to a window. The pager uses
 * listAdapter, a BannerAdapter in PageKind.PAGE mode, and its page changes go to a
 * BannerPageListener that is given this view. setFullResponseData passes a BannerResponse to that
 * adapter.
 */
package com.navercorp.nng.android.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerAdapter
import app.banner.BannerPageListener
import app.banner.PageKind
import app.base.ViewPagerCallback
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

class BannerViewPager : FrameLayout {

    var listAdapter = BannerAdapter(PageKind.PAGE)

    var viewPagerCallback: ViewPagerCallback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The pager is made on the first attach and kept on later ones.
        if (childCount > 0) return

        var viewPager = ViewPager2(context).apply {
            adapter = listAdapter
            registerOnPageChangeCallback(BannerPageListener(this@BannerViewPager))
        }

        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setFullResponseData(response: BannerResponse) {
        // The adapter is bound to the pager when it is first attached, so giving listAdapter a new
        // value later does not change the pager that already exists.
        listAdapter.bannerResponse = response
    }

}
