/*
 * Turns login-related URLs into native actions: logout pages clear the login through
 * NaverLoginHelper and call NNGLink.finishSdk, and redirect pages load their returl in the web
 * view. Any other claimed URL starts a native login while the user is logged out. The activity
 * travels in a Ref.ObjectRef so UrlQueryCallback can reach it after login completes.
 */
package app.upload2

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebView
import app.login.LoginStatus
import app.login.NaverLoginHelper
import app.permission.ToastHelper
import app.webupload.NaverUrlHelper
import com.navercorp.nng.android.sdk.NNGLink
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

// 네이버 로그인 플러그인
class NaverLoginPlugin(private val webServicePlugin: ParentActivityProvider) : UrlHandler() {
    override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {

        val activityRef = Ref.ObjectRef<Activity>()
        activityRef.element = webServicePlugin.parentActivity

        // 로그아웃
        if (Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?", url)) {
            ToastHelper.show("로그아웃 되었습니다.")
            val context = activityRef.element!!
            // 네이버 로그인이 초기화되지 않았으면 진행할 수 없음
            if (NaverLoginHelper.instance == null) {
                // Logout needs NaverLoginHelper initialised; otherwise this throws instead of
                // returning false.
                throw IllegalStateException("Not Initialized NaverLogin")
            }
            NaverLoginHelper.logout(context)
            NNGLink.finishSdk()
        } else if (Pattern.matches("https?://([^/]*\\.)?nid.naver.com/login/scheme.redirect(\\?.*)?", url)) {
            val returnUrl = Uri.parse(url).getQueryParameter("returl")
            // getQueryParameter returns the decoded value, and isNetworkUrl admits only http or
            // https. For example, a returl with a custom scheme is ignored.
            if (returnUrl != null && returnUrl.isNotEmpty() && URLUtil.isNetworkUrl(returnUrl)) {
                view?.loadUrl(returnUrl)
            }
        } else if (!LoginStatus.isLoggedIn(activityRef.element)) {
            val activity = activityRef.element!!
            val callback = UrlQueryCallback(url, activityRef)
            if (NaverLoginHelper.instance == null) {
                // Login has the same precondition as logout and throws the same exception when it
                // is not met.
                throw IllegalStateException("Not Initialized NaverLogin")
            }
            NaverLoginHelper.login(activity, callback)
        }

        // Returns true on every branch, including a logged-in user on a claimed page, so each
        // claimed URL is consumed here.
        return true
    }

    override fun shouldHandlePath(path: String?): Boolean {
        Log.d("NaverLoginPlugin", "url:$path")
        // The patterns allow an optional subdomain prefix and an optional query or subpath.
        // NaverUrlHelper.isNaverUrl widens the match further.
        return (Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", path)
                || NaverUrlHelper.isNaverUrl(path!!)
                || Pattern.matches("https?://([^/]*\\.)?nid.naver.com/signin(/.*)?", path)
                || Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?", path)
                || Pattern.matches("https?://([^/]*\\.)?nid.naver.com/login/scheme.redirect(\\?.*)?", path)
                )
    }
}
