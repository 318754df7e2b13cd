/*
 * Lays out a horizontal row in which children without weight keep their measured widths and one
 * weighted child gets only the width they leave free, never more than its own measured width.
 * onMeasure lets LinearLayout measure first, then measures each visible child again, walking from
 * the last child to the first when the gravity has the RIGHT bits. It totals widths, keeps the
 * tallest height, and measures the weighted child again with exact sizes before setting its own
 * size. setGravity keeps a copy of the gravity for onMeasure to read.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import kotlin.math.max
import kotlin.math.min

class PriorityLinearLayout : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * Written by setGravity; assigning it directly changes the visit order but not LinearLayout's
     * own gravity.
     */
    var mGravity = 0
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Gravity.END also includes the RIGHT bits, so it selects the reverse order too.
        val isReverse = mGravity and Gravity.RIGHT == Gravity.RIGHT
        val count = childCount
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // The width left for children after horizontal padding; the free width for the weighted
        // child is taken from this.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var weightedChild: View? = null
        var childWidth = 0
        var maxHeight = 0
        var fixedWidth = 0
        var weightedWidth = 0
        var weightedHeight = 0
        var weightedMargins = 0

        // Widths count with their margins, in fixedWidth and in childWidth.
        fun View.refreshWeightedChild() {
            val lp = layoutParams as LinearLayout.LayoutParams
            val lpWidth = measuredWidth + lp.leftMargin + lp.rightMargin
            val lpHeight = measuredHeight
            childWidth += lpWidth
            maxHeight = max(maxHeight, lpHeight)
            if (lp.weight <= 0f) {
                fixedWidth += lpWidth
            } else {
                weightedWidth = lpWidth
                weightedMargins = lp.leftMargin + lp.rightMargin
                weightedChild = this
                weightedHeight = lpHeight
            }
        }
        // When more than one child has weight, the last one visited is kept: the lowest index in
        // reverse order, the highest otherwise.
        if (isReverse) {
            for (i in count - 1 downTo 0) {
                val c = getChildAt(i)
                if (c.visibility != View.VISIBLE) continue
                measureChild(c, widthMeasureSpec, heightMeasureSpec)
                c.refreshWeightedChild()
            }
        } else {
            for (i in 0 until count) {
                val c = getChildAt(i)
                if (c.visibility == View.VISIBLE) {
                    measureChild(c, widthMeasureSpec, heightMeasureSpec)
                    c.refreshWeightedChild()
                }
            }
        }
        // The weighted child is set exactly to min(free width, its own width), both less its
        // margins. Example: 300 available, 200 fixed, own width 150 and no margins gives 100.
        weightedChild?.measure(
            MeasureSpec.makeMeasureSpec(
                min(widthSize - fixedWidth, weightedWidth) - weightedMargins,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(weightedHeight, MeasureSpec.EXACTLY)
        )
        // childWidth takes the weighted child's width after that measure.
        weightedChild?.let { childWidth += it.measuredWidth + weightedMargins - weightedWidth }
        // Height is the tallest visible child plus vertical padding, and never below the suggested
        // minimum height.
        val heightSize = max(
            paddingTop + maxHeight + paddingBottom,
            suggestedMinimumHeight
        )
        setMeasuredDimension(
            resolveSizeAndState(
                paddingLeft + childWidth + paddingRight,
                widthMeasureSpec,
                0
            ) or MeasureSpec.EXACTLY,
            resolveSizeAndState(heightSize, heightMeasureSpec, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Keeps a copy of the gravity so onMeasure can choose the order in which children are
     * measured.
     */
    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        mGravity = gravity
    }
}
