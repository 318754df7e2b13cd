/*
 * Cancels the JsResult both when its dialog is cancelled, such as by back or an outside touch, and
 * when a button using this listener is clicked.
 */
package app.feed

import android.content.DialogInterface
import android.webkit.JsResult

class JsResultCancelListener(val result: JsResult): DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener {
    override fun onCancel(dialog: DialogInterface) {
        result.cancel()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        result.cancel()
    }
}
