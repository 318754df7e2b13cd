/*
 * A ScreenshotDetectDialog whose keyboard-state and window-preparation hooks do nothing; rootView
 * must be assigned before any read.
 */
package app.screenshot2

import android.app.Activity
import android.view.View
import app.dialog.ScreenshotDetectDialog

class ScreenshotPopup(context: Activity) : ScreenshotDetectDialog(context) {

    lateinit var rootView: View

    override fun onKeyboardStateChanged(
        isFullscreen: Boolean,
        statusBarHeight: Int,
        navigationBarHeight: Int,
        judgedNavigationBarHeight: Int
    ) {

    }

    override fun onPrepareWindow() {

    }

    companion object {
        const val INITIAL_STATE = 0

    }
}
