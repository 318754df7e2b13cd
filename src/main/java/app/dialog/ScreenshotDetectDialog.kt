/*
 * Base dialog for screenshot detection that inflates its popup layout itself and closes when a
 * finger lifts. It runs on a fresh HostFragment's lifecycle with a translucent theme. Its concrete
 * subclass must also be a ScreenshotPopup, because onCreate casts this to that type and stores the
 * inflated view in its rootView. Dismissing clears ScreenshotDetector.dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleRegistry
import app.base.BackStackEntry
import app.base.BaseDialog
import app.base.HostFragment
import app.screenshot.DetectPresenter
import app.screenshot.ScreenshotDetector
import app.screenshot2.ScreenshotClickListener
import app.screenshot2.ScreenshotPopup
import app.screenshot2.ScreenshotPresenter
import com.navercorp.nng.android.sdk.R

abstract class ScreenshotDetectDialog(context: Context) : BaseDialog(
    context,
    HostFragment().lifecycle as LifecycleRegistry,
    R.style.Theme_NNG_Android_Translucent
) {
    lateinit var presenter: ScreenshotPresenter
    var data: Any? = null


    final override fun onBackStackPushed(stackRecord: BackStackEntry, index: Int) {
    }

    final override fun onBackStackPopped(stackRecord: BackStackEntry, index: Int) {
    }

    final override fun dismiss() {
        // This line throws if presenter is unset or is not a DetectPresenter, and it does so
        // before the shared dialog reference is cleared.
        presenter as DetectPresenter
        ScreenshotDetector.dialog = null
        super.dismiss()
    }


    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (this as ScreenshotPopup).apply {
            rootView = LayoutInflater.from(context).inflate(R.layout.dlg_popup_screenshot_detect, window!!.decorView.rootView as ViewGroup, false)
            setContentView(rootView)
            // Clicks on the write icon are handled by a ScreenshotClickListener given this popup.
            rootView.findViewById<View>(R.id.dlg_popup_screenshot_detect_write_iv)!!.setOnClickListener(ScreenshotClickListener(this))
        }
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {

        // Every event returns false; only ACTION_UP dismisses the dialog.
        return when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                false
            }
            MotionEvent.ACTION_MOVE -> {
                false
            }
            MotionEvent.ACTION_UP -> {
                this.dismiss()
                false
            }
            else -> false
        }
    }

    final override fun show() {

        super.show()
    }


}
