/*
 * Claims web URLs outside the listed hosts and passes them to ExternalUrlHandler.openUri with the
 * parent activity. shouldHandlePath decides which paths qualify, and shouldHandleUrl reports true
 * only when openUri returns without throwing.
 */
package app.upload2

import android.net.Uri
import android.util.Log
import android.webkit.WebView
import app.webupload.ExternalUrlHandler

class ExternalHostUriPlugin(
	// 부모 WebService
	private val webServicePlugin: ParentActivityProvider
) : UrlHandler() {
	override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
		val parentActivity = webServicePlugin.parentActivity
		try {
			ExternalUrlHandler.openUri(parentActivity, url)
			return true
		} catch (e: Exception) {

		}
		return false
	}

	override fun shouldHandlePath(path: String?): Boolean {
		Log.d("ExternalHostUriPlugin", "url:$path")

		val uri = Uri.parse(path)
		var host = uri.host ?: return false // 예외처리

		val isNaverHost = host.contains("ncc.naver.com") || host.contains("game.naver.com")
		val isPhotoViewerHost = host.contains("m.photoviewer.naver.com")

		var isInappUri: Boolean
		var isWriteUri: Boolean

		// Only the first path segment is checked. For example, a path starting with inapp_home
		// stays unclaimed on any host, and a URL with no path counts as neither kind.
		if(uri.pathSegments.size > 0) {
			isInappUri = uri.pathSegments[0].startsWith("inapp_")
			isWriteUri = uri.pathSegments[0].startsWith("sdk_lounge")
		} else {
			isInappUri = false
			isWriteUri = false
		}

		return !isNaverHost && !isInappUri && !isWriteUri && !isPhotoViewerHost
	}
}
