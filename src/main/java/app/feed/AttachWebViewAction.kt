package app.feed

import android.os.Message
import android.webkit.WebView
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Gives the new window's WebViewFragment's WebView to a new-window message.
 */
class AttachWebViewAction(val message: Message?, val fragment: WebViewFragment) : () -> Unit {

    override fun invoke() {
        // message must be non-null here; the !! throws otherwise.
        val transport = message!!.obj as WebView.WebViewTransport
        transport.webView = fragment.webView
        message.sendToTarget()
    }
}
