package app.feed

import android.os.Message
import android.webkit.WebView
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Gives the top WebViewFragment's WebView to a new-window message; does nothing when the top
 * record is another kind.
 */
class AttachWebViewAction(val message: Message?) : () -> Unit {

    override fun invoke() {
        if (CurrentActivityHolder.currentViewController?.stackView?.getTopRecord()?.content is WebViewFragment) {
            val fragment =
                CurrentActivityHolder.currentViewController?.stackView?.getTopRecord()?.content as WebViewFragment
            // message must be non-null here; the !! throws otherwise.
            val transport = message!!.obj as WebView.WebViewTransport
            transport.webView = fragment.webView
            message.sendToTarget()
        }
    }
}
