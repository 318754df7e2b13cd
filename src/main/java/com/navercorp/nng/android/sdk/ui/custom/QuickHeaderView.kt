/*
 * LinearLayout that exposes onScrollListener, a HeaderScrollListener built with this view, for a
 * RecyclerView to register. The listener is created once per instance when the view is
 * constructed.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.widget.HeaderScrollListener

class QuickHeaderView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * listen to when scrolling the view is changed or not yet change
     */
    val onScrollListener: RecyclerView.OnScrollListener = HeaderScrollListener(this)

}
