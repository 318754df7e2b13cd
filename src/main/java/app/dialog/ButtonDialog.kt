/*
 * Holds the views of a title, message and two-button dialog, which DialogBuilder.create looks up
 * and assigns before calling setButtons. setButtons then fills in or hides each button, and a
 * button click calls the caller's listener and then dismisses the dialog.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class ButtonDialog(context: Activity) : FullScreenDialog(context), DialogInterface.OnDismissListener {
    /**
     * DialogBuilder.create sets these views, so reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var buttonContainer: LinearLayout
    lateinit var negativeButton: TextView
    lateinit var neutralButton: TextView
    lateinit var positiveButton: TextView

    fun setButtons(
        negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?
    ) {

        // A null or empty label hides the button. Otherwise a click passes this dialog and 0 to
        // the listener, if there is one, then dismisses. Because both buttons pass 0, a listener
        // shared by both cannot tell them apart by that argument.
        negativeButton.also {
            if (negativeText.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = negativeText
                it.setOnClickListener { view ->
                    negativeListener?.onClick(this, 0)
                    dismiss()
                }
            }
        }

        neutralButton.visibility = View.GONE

        positiveButton.also {
            if (positiveText.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = positiveText
                it.setOnClickListener { view ->
                    positiveListener?.onClick(this, 0)
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
    }
}
