/*
 * Claims URLs whose host contains the report host string and opens them in a browser tab behind a
 * login page: the target URL is encoded into the url parameter of the login URL.
 * findCustomTabsPackage picks the browser package. When it finds none, the in-app browser is used
 * instead.
 */
package app.upload2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.navercorp.nng.android.sdk.openInAppBrowser
import java.net.URLEncoder

// srp2.naver.com URL을 로그인 페이지를 거쳐 커스텀 탭으로 연다
class ReportUriPlugin(
    private val webServicePlugin: ParentActivityProvider
): UrlHandler() {

    /**
     * Returns the package of a browser that both handles http VIEW intents and exposes the Custom
     * Tabs service. With exactly one candidate, that one wins; with several, the two listed
     * package names are preferred in order. For example, two other browsers, or none at all, give
     * null.
     */
    fun findCustomTabsPackage(context: Activity): String? {
        val pm = context.getPackageManager()
        // Get default VIEW intent handler.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs: ArrayList<String> = ArrayList<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.size == 1) {
            return packagesSupportingCustomTabs.get(0)
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            return "com.android.chrome"
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            return "com.google.android.apps.chrome"
        }
        return null
    }

    override fun shouldHandleUrl(view: WebView?, url: String?): Boolean {
        val parentActivity = webServicePlugin.parentActivity
        try {
            val packageName = findCustomTabsPackage(parentActivity)
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            val customTabsIntent = builder.build()
            // URLEncoder.encode escapes the target so that its own query and fragment stay inside
            // the single url parameter.
            val returnUrl = "https://nid.naver.com/nidlogin.login?url=" + URLEncoder.encode(url) // 돌아올url
            if (packageName == null || packageName.isEmpty()) {
                openInAppBrowser(parentActivity, returnUrl)
            } else {
                // setPackage pins the tab to the chosen browser instead of letting the system
                // pick.
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(parentActivity, Uri.parse(returnUrl))
            }
            return true
        } catch (e: Exception) {
            // Any exception, including a failed launch, is printed and reported as unhandled.
            println(e)
            return false
        }
    }

    override fun shouldHandlePath(path: String?): Boolean {
        Log.d("NaverReportUriPlugin", "url:" + path)
        val uri = Uri.parse(path)
        val host = uri.host ?: return false
        return host.contains("srp2.naver.com")
    }
}
