/*
 * Matches URIs whose scheme contains glink. For those, only the host close is acted on: it calls
 * NNGLink.finishSdk and reports true.
 */
package app.upload2

import android.net.Uri
import android.webkit.WebView
import com.navercorp.nng.android.sdk.NNGLink

// 스킴 핸들링 플러그인
class GlinkSchemePlugin(// 부모 WebService
    private val webServicePlugin: ParentActivityProvider
) : UrlHandler() {
    override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
        val parentActivity = webServicePlugin.parentActivity
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            if (host != null) {
                when (host) {
                    "close" -> {
                        NNGLink.finishSdk()
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Any other host, a missing host, or an exception while parsing ends here as unhandled.
        return false
    }

    override fun shouldHandlePath(path: String?): Boolean {
        val uri = Uri.parse(path)
        val scheme = uri.scheme ?: return false
        return scheme.contains("glink")
    }
}
