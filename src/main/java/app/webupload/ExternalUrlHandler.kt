/*
 * Hands a URL to another app according to its scheme. handleSchemeUrl takes the scheme from the
 * front of the URL, finds a method name in SCHEME_ACTIONS and calls that method by reflection with
 * the activity and the whole URL. Each target starts an Intent in a new task and returns true, and
 * any exception on the way ends in false. openUri views any URL without a scheme check, and
 * isTelephonyAvailable reports telephony support.
 */
package app.webupload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import java.lang.reflect.InvocationTargetException

internal object ExternalUrlHandler {

    /**
     * Values are method names resolved by reflection on each call; each must name a public method
     * here taking (Context, String) and returning Boolean. Keys match case-sensitively, so an
     * upper-case scheme finds no entry.
     */
    private val SCHEME_ACTIONS: MutableMap<String, String> = HashMap(8)

    init {
        SCHEME_ACTIONS["tel"] = "doActionView"
        SCHEME_ACTIONS["mailto"] = "doActionView"
        SCHEME_ACTIONS["sms"] = "doOpenSMS"
        SCHEME_ACTIONS["mms"] = "doOpenSMS"
        SCHEME_ACTIONS["geo"] = "doActionView"
        SCHEME_ACTIONS["market"] = "doActionView"
        SCHEME_ACTIONS["intent"] = "doOpenNewIntent"
    }

    /**
     * activity 전달받아서 scheme 매칭된 처리
     */
    fun handleSchemeUrl(activity: Activity?, schemeUrl: String?): Boolean {
        if (activity == null || schemeUrl == null || schemeUrl.isEmpty()) {
            return false
        }

        // The scheme is the text before the first character with code 58; an index of 0 (empty
        // scheme) or -1 (absent) skips the lookup and returns false.
        val schemeIdx = schemeUrl.indexOf(58.toChar())
        if (schemeIdx > 0) {
            val scheme = schemeUrl.substring(0, schemeIdx)
            val actionName = SCHEME_ACTIONS[scheme] ?: return false

            try {
                // @JvmStatic makes the targets static, so the receiver given to invoke is not
                // used; a failure inside a target, such as ActivityNotFoundException, arrives
                // wrapped in InvocationTargetException.
                val action = ExternalUrlHandler::class.java.getMethod(actionName, Context::class.java, String::class.java)
                return action.invoke(ExternalUrlHandler::class.java, activity, schemeUrl) as Boolean
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return false
    }

    // tel, mailto, geo, market: the app that shows the URI
    @JvmStatic
    fun doActionView(context: Context, url: String): Boolean {
        context.startActivity(Intent(ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    // sms, mms: the messaging app, with the text of "?body=" when given
    @JvmStatic
    fun doOpenSMS(context: Context, url: String): Boolean {
        // The query is dropped from the URI and only body is carried over: a URL ending in
        // ?body=hi%20there&x=1 gives sms_body "hi there"; without body= no extra is set.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url.substringBefore('?'))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val body = url.substringAfter("body=", "").substringBefore('&')
        if (body.isNotEmpty()) intent.putExtra("sms_body", Uri.decode(body))
        context.startActivity(intent)
        return true
    }

    // intent: the app it names, else its browser_fallback_url, else its package in the store
    @JvmStatic
    fun doOpenNewIntent(context: Context, url: String): Boolean {
        // A malformed intent URL throws here, so handleSchemeUrl returns false; a null
        // resolveActivity means no installed app matches, and the fallbacks below run.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return true
        }
        val fallback = intent.getStringExtra("browser_fallback_url")
            ?: intent.`package`?.let { "market://details?id=$it" } ?: return false
        context.startActivity(Intent(ACTION_VIEW, Uri.parse(fallback)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /**
     * scheme 포맷 그대로 들어온 경우 대응
     */
    fun openUri(activity: Activity?, url: String?) {
        if (activity == null) {
            return
        }
        try {
            // Any failure to view is retried once as ACTION_SEND with the same URI; a second
            // failure is swallowed.
            val uri = Uri.parse(url)
            val intent = Intent(ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(ACTION_SEND, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e1: Exception) {
            }

        }

    }

    fun isTelephonyAvailable(activity: Activity?): Boolean {
        if (activity != null) {
            val pm = activity.packageManager
            val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val supported = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

            // Either the telephony feature or any phone type other than NONE counts as available.
            val hasModuleSim = tm.phoneType != TelephonyManager.PHONE_TYPE_NONE
            return supported || hasModuleSim
        }

        return false
    }
}
