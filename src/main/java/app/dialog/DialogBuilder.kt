/*
 * Collects the title, message, button labels and listeners in public fields, then builds a
 * ButtonDialog from them in create. create inflates the simple dialog layout and binds its views
 * into the dialog's lateinit fields. It then applies the dim and the dismiss listener, shows or
 * hides the title and message, and finally hands the button settings to setButtons. Each call to
 * create builds a new dialog from the current field values.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.navercorp.nng.android.sdk.R

class DialogBuilder(val context: Activity) {
    @JvmField var title: String? = null
    @JvmField var message: String? = null

    /**
     * There is no setter for the negative button, so callers assign these fields directly.
     */
    @JvmField var negativeButtonText: String? = null
    @JvmField var negativeClickListener: DialogInterface.OnClickListener? = null
    @JvmField var positiveButtonText: String? = null
    @JvmField var positiveClickListener: DialogInterface.OnClickListener? = null

    @JvmField var dismissListener: DialogInterface.OnDismissListener? = null

    fun setTitle(title: String?) { this.title = title }

    fun setMessage(message: String?) { this.message = message }

    fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?) {
        positiveButtonText = text
        positiveClickListener = listener
    }

    private var items: List<String> = ArrayList<String>()

    private var multiItems: List<String> = ArrayList<String>()

    fun create(): ButtonDialog {
        // The decor view is passed only so the layout root's params are resolved; with
        // attachToRoot false, nothing is added to the activity.
        val view = LayoutInflater.from(context).inflate(R.layout.common_dialog_simple_layout, context.window.decorView.rootView as ViewGroup, false)
        val dialog = ButtonDialog(this.context)
        dialog.setContentView(view)
        // Each lookup uses !!, so a layout missing any of these ids throws NullPointerException
        // here.
        dialog.titleView = dialog.findViewById(R.id.titleView)!!
        dialog.messageView = dialog.findViewById(R.id.contentView)!!
        dialog.buttonContainer = dialog.findViewById(R.id.buttonContainer)!!
        dialog.negativeButton = dialog.findViewById(R.id.buttonDefaultNegative)!!
        dialog.neutralButton = dialog.findViewById(R.id.buttonDefaultNeutral)!!
        dialog.positiveButton = dialog.findViewById(R.id.buttonDefaultPositive)!!

        dialog.window!!.setDimAmount(0.8f)

        dismissListener?.also { listener ->
            dialog.setOnDismissListener(listener)
        }

        if (!title.isNullOrEmpty()) {
            dialog.titleView.text = title
        } else {
            dialog.titleView.visibility = View.GONE
        }

        // With a message, the buttons sit side by side; without one, the container keeps the
        // layout's orientation. For example, title "Hi" with no message shows the title, hides the
        // message and leaves the orientation unchanged.
        if (!message.isNullOrEmpty()) {
            dialog.messageView.text = message
            dialog.buttonContainer.orientation = LinearLayout.HORIZONTAL
        } else {
            dialog.messageView.visibility = View.GONE
        }

        dialog.setButtons(
            negativeButtonText,
            negativeClickListener,
            positiveButtonText,
            positiveClickListener
        )

        return dialog
    }
}
