/*
 * Clips the FrameLayout's drawing to a rounded rectangle set inside its padding. The corner radius
 * comes from the RoundRect styleable. onDraw saves the canvas, clips, draws and restores, so the
 * clip does not carry past this view's own drawing.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.navercorp.nng.android.sdk.R

class RoundRectFrameLayout : FrameLayout {

    /**
     * Stays 0, giving square corners, when the view is built from code or without an attribute
     * set.
     */
    private var cornerRadius = 0


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ) : super(context, attrs, defStyle) {
        readAttributes(context, attrs, defStyle)
    }

    private fun readAttributes(context: Context, set: AttributeSet?, defStyle: Int) {
        set ?: return
        val typedArray =
            context.obtainStyledAttributes(set, R.styleable.RoundRect, defStyle, 0)
        // Defaults to 8 pixels when the attribute set lacks corner_radius.
        cornerRadius =
            typedArray.getDimensionPixelSize(R.styleable.RoundRect_corner_radius, 8)
        typedArray.recycle()
    }

    fun setCutout(cutout: Boolean) {
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        val cornerRadius = cornerRadius.toFloat()
        val path = Path()
        path.addRoundRect(
            RectF(
                paddingLeft.toFloat(), paddingTop.toFloat(), // left , top
                width - paddingRight.toFloat(),
                height - paddingBottom.toFloat()
            ),
            cornerRadius, cornerRadius, Path.Direction.CW
        )
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Restoring pairs with the save above and removes the rounded clip from the canvas.
        canvas.restore()
    }
}
