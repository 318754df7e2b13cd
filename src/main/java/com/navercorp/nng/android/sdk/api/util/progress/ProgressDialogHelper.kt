/*
 * Shows a progress popup over the topmost BaseDialog of an activity after a 300 ms delay. show()
 * sets a pending flag and posts the work to the main thread. dismiss() clears the flag, so a
 * dismiss within the delay cancels the pending display, and it also closes any popup already
 * shown. isShowing reports true while a request is pending or while the held popup is visible.
 */
package com.navercorp.nng.android.sdk.api.util.progress

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.base.BaseDialog
import app.base.HostFragment
import logging.TagLogger
import java.lang.ref.WeakReference

object ProgressDialogHelper {
    private val logger: TagLogger = TagLogger("ProgressDialogHelper")

    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Pending-request flag shared by every show call. It is set by show(), cleared by dismiss(),
     * and checked when the posted runnable runs.
     */
    private var isRequested = false

    /**
     * Held weakly, so the helper does not keep a dismissed popup or its activity alive.
     */
    private var progress: WeakReference<PopupWindow>? = null

    @JvmOverloads
    fun show(
        activity: Activity,
        dismissWhenTouchOutside: Boolean = true,
        onCancelListener: View.OnClickListener? = null
    ) {
        isRequested = true
        // Runs on the main looper after the delay. It does nothing if the activity is finishing or
        // the request was cleared in the meantime.
        val runnable: () -> Unit = runBlock@{
            if (activity.isFinishing) {
                return@runBlock
            }
            if (isRequested) {
                try {
                    val popupWindow = NNGProgressPopupWindow(activity, dismissWhenTouchOutside)

                    popupWindow.onCancelListener = onCancelListener

                    // The popup is anchored to the decor view of the last listener's window only
                    // when that listener is a BaseDialog; otherwise showAtLocation is not called.
                    val fragment =
                        activity.fragmentManager.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
                    if (fragment != null && (fragment is HostFragment)) {
                        if (fragment.listeners.isNotEmpty()) {
                            val last = fragment.listeners.last()
                            if (last is BaseDialog) {
                                val lastWindow = last.window
                                if (lastWindow != null) {
                                    popupWindow.showAtLocation(lastWindow.decorView.rootView, Gravity.CENTER, 0, 0)
                                }
                            }
                        }
                    }

                    progress = WeakReference(popupWindow)
                    // The request is taken: a second pending show() finds it gone, and isShowing
                    // now follows the popup itself.
                    isRequested = false
                } catch (e: Exception) {
                    isRequested = false
                    logger.logError(e, e.message)
                }
            }
        }

        uiHandler.postDelayed(runnable, 300)
    }

    fun dismiss() {
        isRequested = false
        try {
            // Only a live popup that is showing gets dismissed, and clearing the reference
            // afterwards makes isShowing return false.
            if (progress != null && progress?.get() != null) {
                val progress = progress?.get()
                if (progress?.isShowing == true) {
                    progress.dismiss()
                    this.progress = null
                }
            }
        } catch (e: Exception) {
            logger.logError(e, e.message)
        }
    }

    val isShowing: Boolean
        get() {
        try {
            // A pending request counts as showing even before any popup exists.
            if (isRequested) return true

            if (progress == null) return false
            val progress = progress?.get() ?: return false
            return progress.isShowing
        } catch (e: Exception) {
            logger.logError(e, e.message)
        }

        // Reached only after an exception, which is logged and then reported as not showing.
        return false
        }
}
