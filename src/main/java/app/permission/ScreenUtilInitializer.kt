/*
 * Sets the shared ScreenUtil instance, replacing any earlier one. KeyboardDetector throws until
 * this has run.
 */
package app.permission

import android.content.Context

abstract class ScreenUtilInitializer {
    companion object {
        @JvmStatic
        fun init(context: Context) {
            ScreenUtil.instance = ScreenUtil(context)
        }
    }
}
