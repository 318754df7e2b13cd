/*
 * Claims URLs on the two listed hosts whose full text ends with #logout. It handles each one by
 * calling NNGLink.finishSdk and reporting it as consumed.
 */
package app.upload2

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.navercorp.nng.android.sdk.NNGLink

class LogoutHostPlugin(
	webServicePlugin: ParentActivityProvider
) : UrlHandler() {
	override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
		NNGLink.finishSdk()
		return true
	}

	override fun shouldHandlePath(path: String?): Boolean {
		Log.d("ExternalHostUriPlugin", "url:$path")

		val uri = Uri.parse(path)
		var host = uri.host ?: return false // 예외처리

		if (path == null) {
			return false
		}

		val isNaverHost = host.contains("ncc.naver.com") || host.contains("game.naver.com")
		// Checked on the raw string, so #logout followed by anything else does not match.
		val isLogoutUri = path.endsWith("#logout")
		return isNaverHost && isLogoutUri
	}
}
