/*
 * Progress spinner that is always indeterminate and draws the SDK's main_load_light drawable.
 * Every constructor runs the same init, so XML inflation and code creation look alike.
 */
package com.navercorp.nng.android.sdk.api.util.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.navercorp.nng.android.sdk.R

/**
 * GLink 프로그래스바
 */
class NNGProgressBar : ProgressBar {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Runs after the ProgressBar constructor, so it overrides indeterminate settings given in
     * attrs.
     */
    private fun init(context: Context) {
        isIndeterminate = true
        indeterminateDrawable = context.resources.getDrawable(R.drawable.main_load_light)
    }
}
