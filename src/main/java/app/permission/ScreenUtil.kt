/*
 * Reads display sizes, system bar heights and dp conversions from one Context's window manager and
 * resources. The companion holds one shared instance, which ScreenUtilInitializer sets and
 * KeyboardDetector reads for its screen measurements.
 */
package app.permission

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class ScreenUtil(private val context: Context) {

    companion object {
        var instance: ScreenUtil? = null
    }

    /**
     * Converts through the current display metrics and rounds to the nearest pixel, e.g. 16dp at
     * density 2.75 gives 44.
     */
    fun toPx(dp: Float): Int {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.getDefaultDisplay().getMetrics(metrics)

        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                metrics
            )
        )
    }

    /**
     * Display.getSize may leave out areas taken by system decorations, whereas realScreenSize
     * covers the whole display.
     */
    val screenSize: Point
        get() {
            var size: Point? = null
            try {
                val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                size = Point()
                display.getSize(size)
            } catch (ex1: Exception) {
            }

            // Fall back to a default size when the display size is unavailable or implausibly small
            if (size == null || size.x < 100) {
                // The default keeps the orientation: 800x480 in landscape, 480x800 otherwise. It
                // is used when the lookup throws or reports a width below 100.
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    size = Point(800, 480)
                } else {
                    size = Point(480, 800)
                }
            }

            return size
        }

    val realScreenSize: Point
        get() {
            var size: Point? = null
            try {
                val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                size = Point()
                display.getRealSize(size)
            } catch (e: Exception) {
            }
            // Uses the same fallback rule and sizes as screenSize.
            if (size == null || size.x < 100) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    size = Point(800, 480)
                } else {
                    size = Point(480, 800)
                }
            }

            return size
        }

    /**
     * getting screen status bar height
     * @return height
     */
    val statusBarHeight: Int
        get() {
            var result = 0
            // Looks up the platform dimen by name. An identifier of 0 means it was not found, and
            // the height stays 0.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    val navigationBarHeight: Int
        get() {
            var result = 0
            // Same lookup for the navigation bar, giving 0 when the platform defines no such
            // dimen.
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
}
