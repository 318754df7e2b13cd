/*
 * Horizontal LinearLayout with centred children that also implements ViewPagerCallback. Each
 * constructor calls initView, so orientation and gravity are set however the view is created.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.base.ViewPagerCallback
import com.navercorp.nng.android.sdk.R

class IndicatorView : LinearLayout, ViewPagerCallback {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        initView()
    }

    constructor(context: Context?, set: AttributeSet?, defStyle: Int) : super(
        context,
        set,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Public settings, 0 and the nng_selector_indicator drawable by default.
     */
    var maxIndicator = 0
    var indicatorBackgroundResId: Int = R.drawable.nng_selector_indicator

}
