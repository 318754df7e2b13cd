/*
 * Lets page JavaScript report that a video ended; since the call arrives off the main thread, it
 * is posted to the main looper to hide the fullscreen view.
 */
package app.feed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.navercorp.nng.android.sdk.ui.webkit.VideoEnabledWebView

class VideoEndBridge(val webView : VideoEnabledWebView) {
    @JavascriptInterface
    fun notifyVideoEnd() {
        Handler(Looper.getMainLooper()).post {
            hideCustomView(webView);
        }
    }

    private fun hideCustomView(webView: VideoEnabledWebView) {
        webView.videoChromeClient?.onHideCustomView()
    }
}
