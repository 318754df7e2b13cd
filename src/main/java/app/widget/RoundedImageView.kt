/*
 * Draws an image clipped to a rounded rectangle inside the padding, with the corner radius taken
 * from a dimension resource; construction shows backgroundRes as the image.
 */
package app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.widget.ImageView
import com.navercorp.nng.android.sdk.R

/**
 * 모서리가 둥근 이미지뷰
 */
class RoundedImageView(context: Context) : ImageView(context) {

    /**
     * The setter takes a dimension resource id rather than pixels and stores its pixel size; the
     * default 0 gives square corners.
     */
    var radius = 0
        set(value) { field = context.resources.getDimensionPixelSize(value) }

    var backgroundRes = R.drawable.nng_shape_radius_8_g_d8

    init {
        applyBackground(context)
    }

    fun applyBackground(context: Context) {
        setImageResource(backgroundRes)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        val path = Path()
        val radius = this.radius.toFloat()
        path.addRoundRect(
            RectF(paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(),
                (height - paddingBottom).toFloat()),
            radius, radius, Path.Direction.CW
        )
        // Clipping before super.onDraw rounds the image itself, and restore then removes the clip.
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
