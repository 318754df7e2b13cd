/*
 * Acts on URIs whose scheme contains the marker tested in shouldHandlePath, and dispatches on the
 * host. login calls requireLogin with a LoginCallback that reopens the current page afterwards,
 * and closePage dismisses or pops the current dialog.
 */
package app.upload2

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.requireLogin
import kotlin.jvm.internal.Ref

// 게임공식 스킴 핸들링 플러그인
class NavergameSchemePlugin(// 부모 WebService
    private val webServicePlugin: ParentActivityProvider
) : UrlHandler() {
    override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
        val activityRef = Ref.ObjectRef<Activity>()
        // The same Ref is handed to LoginCallback, which dereferences it with !! when login
        // succeeds.
        activityRef.element = webServicePlugin.parentActivity
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            if (host != null) {
                when (host) {
                    "login" -> {
                        val activity = activityRef.element
                        requireLogin(activity, LoginCallback(view, activityRef))
                        return true
                    }
                    "closePage" -> {
                        CurrentActivityHolder.dialog?.dismissOrPop()
                        // Reported as handled even when no dialog is held.
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Unknown hosts, a missing host or a parse exception leave the URI unhandled.
        return false
    }

    override fun shouldHandlePath(path: String?): Boolean {
        val uri = Uri.parse(path)
        val scheme = uri.scheme ?: return false
        return scheme.contains("navergamesdk")
    }
}
