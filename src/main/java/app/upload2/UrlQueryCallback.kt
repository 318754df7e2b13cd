/*
 * Runs after the login started by NaverLoginPlugin. On success it opens the url query parameter of
 * the URL that triggered the login, through ShowWebPageAction on the UI thread.
 */
package app.upload2

import android.app.Activity
import android.net.Uri
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.ShowWebPageAction
import com.navercorp.nng.android.sdk.runOnUiThread
import kotlin.jvm.internal.Ref

// 로그인 결과 콜백
class UrlQueryCallback(val url: String?, val activityRef: Ref.ObjectRef<Activity>) : Function1<Boolean, Unit> {
    override fun invoke(isLogin: Boolean) {
        if(isLogin == true) {
            val queryUrl = Uri.parse(url!!).getQueryParameter("url")
            // A missing url parameter or a failed login changes nothing; url itself must be
            // non-null when login succeeds.
            if (queryUrl != null) {
                val activity = activityRef.element!!

                CurrentActivityHolder.activity = activity
                runOnUiThread(ShowWebPageAction(activity, queryUrl, true))
            }
        }
    }
}
