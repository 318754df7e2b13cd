/*
 * Inflates its layout into itself with attachToRoot set to true, so at construction the layout's
 * views become children of this FrameLayout.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.navercorp.nng.android.sdk.R

/**
 * Error panel of a page: the error message and a retry button.
 */
class CommonApiErrorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_api_error, this, true)
    }
}
