/*
 * Full-screen popup that shows the common progress layout. With dismissWhenTouchOutside it lets
 * outside touches or taps on the background dismiss it. Without it, it ignores touches over a
 * colored backdrop. Any dismissal, by touch or by code, calls onCancelListener with the content
 * view. The window type is set to LAST_SUB_WINDOW, either directly or through reflection.
 */
package com.navercorp.nng.android.sdk.api.util.progress

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.permission.DeviceUtility
import com.navercorp.nng.android.sdk.R

class NNGProgressPopupWindow(context: Context, dismissWhenTouchOutside: Boolean = true) :
    PopupWindow(context) {

    /**
     * Read only when the popup is dismissed, so it can be assigned after construction, as
     * ProgressDialogHelper does.
     */
    var onCancelListener: View.OnClickListener? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_progress, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Fires on every dismiss, including a dismiss() from code, not only on a user cancel.
        setOnDismissListener {
            onCancelListener?.onClick(contentView)
        }

        this.setBackgroundDrawable((if (dismissWhenTouchOutside) ColorDrawable(0) else ColorDrawable(Color.parseColor("#b3000000"))))
        this.animationStyle = R.style.CustomDialog_Animation
        // When false, the popup takes no touches and outside touches aren't reported to it.
        if (dismissWhenTouchOutside) {
            this.isTouchable = true
            this.isOutsideTouchable = true
        } else {
            this.isTouchable = false
            this.isOutsideTouchable = false
        }

        if (DeviceUtility.isEnabled()) {
            this.windowLayoutType = WindowManager.LayoutParams.LAST_SUB_WINDOW
        } else {
            // setWindowLayoutType is looked up reflectively where it can't be called directly
            for (method in PopupWindow::class.java.methods) {
                if (method?.name == "setWindowLayoutType") {
                    method.let {
                        try {
                            it.invoke(this, WindowManager.LayoutParams.LAST_SUB_WINDOW)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Stops at the first method with that name, so the type is set once.
                    break
                }
            }
        }

        // The click listener is set in both modes, but it dismisses only when
        // dismissWhenTouchOutside is true.
        contentView.findViewById<View>(R.id.progress_bg)?.setOnClickListener {
            if (dismissWhenTouchOutside) {
                this@NNGProgressPopupWindow.dismiss()
            }
        }

        // ACTION_OUTSIDE arrives only while isOutsideTouchable is true. Returning true consumes
        // it, while false passes every other event on to the popup.
        this.setTouchInterceptor(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                if (dismissWhenTouchOutside) {
                    this@NNGProgressPopupWindow.dismiss()
                    return@OnTouchListener true
                }
            }
            false
        })
    }
}
