/*
 * Takes URLs that URLUtil does not accept as valid, such as tel: links. It tries
 * ExternalUrlHandler.handleSchemeUrl first and falls back to openUri.
 */
package app.upload2

import android.webkit.URLUtil
import android.webkit.WebView
import app.webupload.ExternalUrlHandler
import java.util.regex.Pattern

// 스킴 핸들링 플러그인
class ExternalSchemePlugin(// 부모 WebService
    private val webServicePlugin: ParentActivityProvider
) : UrlHandler() {
    override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
        val parentActivity = webServicePlugin.parentActivity
        var blockUrl = false
        try {
            // 스킴
            blockUrl = ExternalUrlHandler.handleSchemeUrl(parentActivity, url)

            // 전화가 걸려올수 있는 환경이 아닌 경우에 대해서 default system handing
            if (!blockUrl && !ExternalUrlHandler.isTelephonyAvailable(parentActivity)) {
                val isSMS = Pattern.matches("(sms|mms):.*", url)
                val isTel = Pattern.matches("tel:.*", url)
                if (isSMS || isTel) {
                    // blockUrl is false here, so sms, mms and tel links on a device without
                    // telephony come back as unhandled instead of being opened.
                    return blockUrl
                }
            }

            // 처리되지 않은 URL은 openUri로 넘김
            if (!blockUrl) {
                ExternalUrlHandler.openUri(parentActivity, url)
                blockUrl = true
            }
        } catch (e: Exception) {
        }
        // If either call throws, the result is whatever blockUrl held before the throw, so a
        // failing openUri yields false.
        return blockUrl
    }

    override fun shouldHandlePath(path: String?): Boolean {
        return !URLUtil.isValidUrl(path)
    }
}
