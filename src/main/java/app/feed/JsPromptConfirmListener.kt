/*
 * Positive-button handler for a WebView JS dialog. Without an input field it confirms plainly;
 * with one it casts the result to JsPromptResult and confirms with the typed text.
 */
package app.feed

import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.widget.EditText

class JsPromptConfirmListener(
    val result: JsResult,
    val input: EditText?
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        input ?: return result.confirm()
        (result as JsPromptResult).confirm(input.text.toString())
    }
}
