/*
 * Cancels the JsResult whenever its dialog is dismissed, whatever the path.
 */
package app.feed

import android.content.DialogInterface
import android.webkit.JsResult

class JsResultDismissListener(val result: JsResult): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        result.cancel()
    }
}
