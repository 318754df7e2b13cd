/*
 * Sizes a FrameLayout so its measured box keeps a horizontalRatio:verticalRatio shape, limited by
 * maxWidth/maxHeight, the screen size from ScreenUtil and the view's own margins. Settings come
 * from the AspectRatio styleable when attributes are given and can also be assigned in code;
 * onMeasure reads them on every pass. onMeasure reduces aspectType 2, 3 and 4 to one of two base
 * modes, 0 (width drives height) and 1 (height drives width), builds EXACTLY specs for both sides
 * and hands them to FrameLayout. disableAspectRatio skips all of this and measures as a plain
 * FrameLayout.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.permission.ScreenUtil
import com.navercorp.nng.android.sdk.R

class AspectRatioFrameLayout : FrameLayout {
    /**
     * Built from code alone, no attributes are read, so every setting keeps its field default
     * until assigned.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
    }

    /**
     * horizontal ratio
     */
    var horizontalRatio = 1

    /**
     * vertical ratio
     */
    var verticalRatio = 1

    /**
     * aspect option
     */
    var aspectType = 0

    /**
     * width max value
     */
    var maxWidth = Int.MAX_VALUE

    /**
     * height max value
     */
    var maxHeight = Int.MAX_VALUE

    /**
     * disable Aspect Ratio Layout
     */
    var disableAspectRatio = false

    /**
     * read custom attributes
     */
    private fun readAttributes(attrs: AttributeSet?) {
        // With null attrs the defaults stay: ratio 1:1, aspectType 0, no size caps, ratio enabled.
        if (attrs != null) {
            val typedArray =
                this.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.AspectRatio,
                    0,
                    0
                )
            horizontalRatio =
                typedArray.getInteger(R.styleable.AspectRatio_horizontalRatio, 1)
            verticalRatio = typedArray.getInteger(R.styleable.AspectRatio_verticalRatio, 1)
            aspectType = typedArray.getInteger(R.styleable.AspectRatio_aspect, 0)
            // Both caps default to Int.MAX_VALUE, so when unset the screen size becomes the only
            // limit in onMeasure.
            maxWidth = typedArray.getDimensionPixelSize(
                R.styleable.AspectRatio_maxAspectWidth,
                Int.MAX_VALUE
            )
            maxHeight = typedArray.getDimensionPixelSize(
                R.styleable.AspectRatio_maxAspectHeight,
                Int.MAX_VALUE
            )
            disableAspectRatio = typedArray.getBoolean(
                R.styleable.AspectRatio_disableAspectRatio,
                false
            )
            typedArray.recycle()
        }
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var spec = heightMeasureSpec
        var wSpec = widthMeasureSpec
        if (disableAspectRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var finalAspectType = aspectType
        // Throws IllegalStateException when ScreenUtil.instance is null, so it has to be set up
        // before the first measure pass.
        val appWidth = (ScreenUtil.instance
            ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")).screenSize.x
        val appHeight = (ScreenUtil.instance
            ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")).screenSize.y
        // Margins are subtracted only when the layout params are MarginLayoutParams; any other
        // params count as zero margins.
        val mlp = this.layoutParams as? ViewGroup.MarginLayoutParams
        val topMargin = if (mlp != null) mlp.topMargin else 0
        val bottomMargin = if (mlp != null) mlp.bottomMargin else 0
        val leftMargin = if (mlp != null) mlp.leftMargin else 0
        val rightMargin = if (mlp != null) mlp.rightMargin else 0

        // get size
        val widthSize = MeasureSpec.getSize(wSpec)
        val heightSize = MeasureSpec.getSize(spec)

        // Type 2 picks a mode from the incoming sizes. For 16:9 with 400x300, the derived height
        // 225 fits under 300, so mode 0; with 400x200, 225 >= 200, the derived width 355 is under
        // 400, so mode 1.
        if (finalAspectType == 2) {
            // choose horizontal or vertical fit from the measured size and the ratio
            var derivedSide =
                (1.0f * widthSize * verticalRatio / horizontalRatio).toInt() // vertical view size
            if (derivedSide >= heightSize) {
                derivedSide =
                    (1.0f * heightSize * horizontalRatio / verticalRatio).toInt() // Horizontal width(origin)
                if (derivedSide >= widthSize && horizontalRatio > verticalRatio) {
                    finalAspectType = 0
                } else {
                    finalAspectType = 1
                }
            } else {
                finalAspectType = 0
            }
        } else if (finalAspectType == 3) { // Cut Off the width
            // Type 3 measures as mode 0 and type 4 as mode 1; each adds only its own cap further
            // down.
            finalAspectType = 0
        } else if (finalAspectType == 4) { // Fit the top&bottom
            finalAspectType = 1
        }
        if (finalAspectType == 0) { //Horizontal Cut
            // Available space is the smaller of the cap and the screen, less margins; the width is
            // then also held to the spec's size.
            var maxWidthSize = Math.min(maxWidth, appWidth) - leftMargin - rightMargin
            var maxHeightSize = Math.min(maxHeight, appHeight) - topMargin - bottomMargin
            maxWidthSize = if (widthSize > maxWidthSize) maxWidthSize else widthSize

            // cut off the height by width(height>width)
            val newHeight = (1.0f * maxWidthSize * verticalRatio / horizontalRatio).toInt()
            // Checks the configured aspectType, not the mapped one, so only type 3 caps the height
            // at the width; a 9:16 ratio at width 500 gives 500x500 instead of 500x888.
            if (aspectType == 3 && newHeight > maxWidthSize) {
                maxHeightSize = maxWidthSize
            } else if (newHeight > maxHeightSize) {
                // Height overflows, so the width is scaled down from the height cap: 16:9 at width
                // 1080 wants 607, and a 500 cap gives width 888.
                val changeWidth = (1.0f * maxHeightSize * horizontalRatio / verticalRatio).toInt()
                wSpec = MeasureSpec.makeMeasureSpec(changeWidth, MeasureSpec.EXACTLY)
                spec = MeasureSpec.makeMeasureSpec(maxHeightSize, MeasureSpec.EXACTLY)
                maxWidthSize = changeWidth
            } else {
                maxHeightSize = newHeight
            }
            wSpec = MeasureSpec.makeMeasureSpec(maxWidthSize, MeasureSpec.EXACTLY)
            spec = MeasureSpec.makeMeasureSpec(maxHeightSize, MeasureSpec.EXACTLY)
        } else if (finalAspectType == 1) { // Vertical Cut
            var maxWidthSize = Math.min(maxWidth, appWidth) - leftMargin - rightMargin
            var maxHeightSize = Math.min(maxHeight, appHeight) - topMargin - bottomMargin
            // limit the measured height to the available height
            maxHeightSize = (if (heightSize > maxHeightSize) maxHeightSize else heightSize)
            // heightSize * horizontalRatio / verticalRatio
            var newWidth = (1.0f * maxHeightSize * horizontalRatio / verticalRatio).toInt()
            // Type 4 caps the width at the height, so a 16:9 ratio at height 300 gives 300 wide,
            // not 533.
            if (aspectType == 4 && newWidth > maxHeightSize) { // top&bottom fit use its size
                newWidth = maxHeightSize
            }
            // Example: 16:9 with height 600 wants width 1066; with 800 available, the height
            // becomes 800*9/16 = 450.
            if (newWidth > maxWidthSize) { // over width, cut based on width size
                maxHeightSize = (1.0f * maxWidthSize * verticalRatio / horizontalRatio).toInt()
            } else { // base width, height size
                maxWidthSize = newWidth
            }
            wSpec = MeasureSpec.makeMeasureSpec(maxWidthSize, MeasureSpec.EXACTLY)
            spec = MeasureSpec.makeMeasureSpec(maxHeightSize, MeasureSpec.EXACTLY)
        }
        // Any aspectType other than 0 to 4 reaches here with the incoming specs unchanged.
        super.onMeasure(wSpec, spec)
    }

}
