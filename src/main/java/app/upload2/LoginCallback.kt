/*
 * Runs after a login started from NavergameSchemePlugin. On success it reopens the web view's
 * current history entry through ShowWebPageAction on the UI thread.
 */
package app.upload2

import android.app.Activity
import android.webkit.WebView
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.ShowWebPageAction
import com.navercorp.nng.android.sdk.runOnUiThread
import kotlin.jvm.internal.Ref

// 로그인 결과 콜백
class LoginCallback(val webView: WebView?, val activityRef: Ref.ObjectRef<Activity>) : Function1<Boolean, Unit> {
    override fun invoke(isLogin: Boolean) {
        if(isLogin == true) {
            val backForwardList = webView?.copyBackForwardList()
            if(backForwardList != null) {
                val currentItem = backForwardList.currentItem
                if(currentItem != null) {
                    // activityRef must hold an activity by now. A null web view, empty history or
                    // failed login does nothing.
                    val activity = activityRef.element!!
                    CurrentActivityHolder.activity = activity
                    runOnUiThread(ShowWebPageAction(activity, currentItem.url, true))
                }
            }
        }
    }
}
