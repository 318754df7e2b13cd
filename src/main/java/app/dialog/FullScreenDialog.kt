/*
 * Base dialog that, when shown, copies the owning activity's window flags and system UI visibility
 * onto its own window and adds hide-navigation and sticky immersive bits. It also sets a
 * transparent background and navigation bar and a fixed enter and exit animation. show is final,
 * so every subclass goes through this setup. Subclasses can still change window attributes in
 * onCreate, which runs inside super.show after this setup.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import com.navercorp.nng.android.sdk.R

abstract class FullScreenDialog(context: Activity) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    final override fun show() {
        window?.also { window ->
            val context = context
            val contextImplWrapper = context as? ContextThemeWrapper
            // Dialog.getContext may be a theme wrapper around the activity, so its base context is
            // checked first, then any ContextWrapper's base, then the context itself. If none is
            // an Activity, the window is left unchanged.
            val activity = when {
                contextImplWrapper?.baseContext is Activity -> contextImplWrapper.baseContext as Activity
                context is ContextWrapper && context.baseContext is Activity -> context.baseContext as Activity
                context is Activity -> context
                else -> null
            }
            activity?.also { activity ->
                val parentWindow = activity.window
                val params: WindowManager.LayoutParams = window.attributes
                // The three dialog flags are ORed with the parent's flags, so a full-screen flag
                // set on the activity also applies here.
                params.flags =
                    (WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) or parentWindow.attributes.flags

                params.windowAnimations = R.style.CustomDialog_Animation
                window.attributes = params

                window.navigationBarColor = Color.TRANSPARENT

                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Starts from the activity's current system UI bits and adds layout-stable,
                // hide-navigation and sticky immersive.
                var systemUiVisibility = parentWindow.decorView.systemUiVisibility
                systemUiVisibility = systemUiVisibility or (0
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // The window is added while not focusable and becomes focusable again right after
                // super.show, so the system UI bits set below are already in place before it can
                // take focus.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                window.decorView.systemUiVisibility = systemUiVisibility
            }
        }
        super.show()
        // This runs even when no activity was found, so the dialog is focusable after every show.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
