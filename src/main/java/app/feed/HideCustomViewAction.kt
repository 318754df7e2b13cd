/*
 * Action that tells WebChromeClient the custom view was hidden; a null callback does nothing.
 */
package app.feed

import android.webkit.WebChromeClient

class HideCustomViewAction(
    val callback: WebChromeClient.CustomViewCallback?
) : () -> Unit {

    override fun invoke() {
        callback?.onCustomViewHidden()
    }
}
