/*
 * Turns WebChromeClient callbacks into native dialogs, popup windows, fullscreen views and file
 * pickers for a WebView. Alert and confirm take their host from CurrentActivityHolder.activity,
 * while beforeunload and prompt use the WebView's own context. Each dialog path answers its
 * JsResult through listener objects, or cancels the result at once when no live activity exists.
 * Popup windows and custom views share CurrentActivityHolder's dialog and translucentDialog: a
 * custom view is shown only while a popup dialog is set, and hiding it clears translucentDialog.
 * Callers set the activity and fragment fields, which only onShowCustomView and onShowFileChooser
 * read.
 */
package app.feed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.DialogBuilder
import app.dialog.DialogHelper
import app.upload2.KeyboardAwareListener
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.WebViewPopupLambda
import com.navercorp.nng.android.sdk.runOnUiThread
import com.navercorp.nng.android.sdk.showTranslucentDialog
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import java.net.MalformedURLException
import java.net.URL

class ChromeClientImpl : WebChromeClient() {
    /**
     * Read only by onShowCustomView; the alert and confirm paths look up
     * CurrentActivityHolder.activity instead.
     */
    var activity: android.app.Activity? = null
    /**
     * When set, file chooser requests go to it after a cast to WebViewFragment, so any value
     * stored here must be a WebViewFragment or that cast throws.
     */
    var fragment: KeyboardAwareListener? = null

    override fun onCloseWindow(view: WebView?) {
        super.onCloseWindow(view)
        // Closes the popup dialog that hosts this window; with no dialog set, the safe call does
        // nothing.
        CurrentActivityHolder.dialog?.dismissOrPop()
    }

    /**
     * Returns true whether or not the activity is set. The message goes to AttachWebViewAction together
     * with a new WebViewFragment.
     */
    override fun onCreateWindow(view: WebView?,
                                isDialog: Boolean,
                                isUserGesture: Boolean,
                                message: Message?): Boolean {
        // The WebView argument is not used; the new window is hosted on whichever activity
        // CurrentActivityHolder reports.
        val activity = CurrentActivityHolder.activity
        if (activity != null) {
            val fragment = WebViewFragment(activity)
            // Fragment creation and attachment are posted to the UI thread rather than done inline
            // in this callback.
            runOnUiThread(WebViewPopupLambda(fragment, AttachWebViewAction(message, fragment)))
        }
        return true
    }

    override fun onHideCustomView() {
        // Only acts while the popup is set. Clearing translucentDialog after dismiss makes a repeated call do
        // nothing.
        if (CurrentActivityHolder.dialog != null) {
            CurrentActivityHolder.translucentDialog?.run {
                dismiss()
                CurrentActivityHolder.translucentDialog = null
            }
        }
    }

    override fun onJsAlert(view: WebView,
                           baseUrl: String,
                           message: String,
                           result: JsResult): Boolean {
        val activity = CurrentActivityHolder.activity
        // A missing or finishing activity cannot host a dialog, so the alert is cancelled at once
        // and the script continues.
        if (activity == null || activity.isFinishing) {
            result.cancel()
        } else {
            // No text field is passed, unlike onJsPrompt, because an alert takes no input.
            val confirmClickListener = JsPromptConfirmListener(result, null)
            val confirmCancelListener = JsResultCancelListener(result)
            val builder = DialogBuilder(activity).apply {
                this.message = message
                positiveButtonText = context.resources.getString(
                        R.string.common_dialog_ok)
                positiveClickListener = confirmClickListener
            }
            builder.create().apply {
                // Back press may cancel and is answered through the cancel listener; outside taps
                // are ignored, so the user must press a button or go back.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                setOnCancelListener(confirmCancelListener)
            }.show()
        }
        // Returning true tells WebView the dialog is handled here, so its built-in alert is not
        // shown.
        return true
    }

    override fun onJsBeforeUnload(view: WebView,
                                  baseUrl: String,
                                  message: String,
                                  result: JsResult): Boolean {
        // Unlike alert and confirm, this uses the WebView's own context rather than the held activity.
        var activity = view.context
        // After the is-Activity check, activity is smart cast, which is what allows isFinishing()
        // on a Context variable.
        if (activity == null || (activity !is Activity) || activity.isFinishing()) {
            result.cancel()
            return true
        }

        val title = activity.getString(R.string.common_js_dialog_before_unload_title)
        // An empty page message falls back to the default string; for example, message "" shows
        // common_js_dialog_before_unload.
        val body = message.takeIf { it.isNotEmpty() }
                ?: activity.getString(R.string.common_js_dialog_before_unload)
        val positiveMsg = R.string.common_js_dialog_before_unload_positive_button
        val negativeMsg = R.string.common_js_dialog_before_unload_negative_button
        // Separate listeners cover the positive, negative, cancel and dismiss paths, all bound to
        // the same result.
        val positiveListener = JsPromptConfirmListener(result, null)
        val negativeListener = JsResultCancelListener(result)
        val cancelListener = JsResultCancelListener(result)
        val dismissListener = JsResultDismissListener(result)

        activity?.let {
            DialogHelper.showDialog(
                    /* activity = */ it,
                    /* title = */ title,
                    /* message = */ body,
                    /* positiveMsg = */ positiveMsg,
                    /* positiveListener = */ positiveListener,
                    /* negativeMsg = */ negativeMsg,
                    /* negativeListener = */ negativeListener,
                    /* cancelListener = */ cancelListener,
                    /* dismissListener = */ dismissListener,
                    /* closeButtonActive = */ false
            )
        }
        return true
    }

    override fun onJsConfirm(view: WebView,
                             baseUrl: String,
                             message: String,
                             result: JsResult): Boolean {
        val activity = CurrentActivityHolder.activity
        // Same guard as onJsAlert: without a usable activity the confirm is cancelled.
        if (activity == null || activity.isFinishing) {
            result.cancel()
        } else {
            val positiveMsg = R.string.common_dialog_ok
            val negativeMsg = R.string.common_dialog_cancel
            val positiveListener = JsPromptConfirmListener(result, null)
            val negativeListener = JsResultCancelListener(result)
            val cancelListener = JsResultCancelListener(result)
            val dismissListener = JsResultDismissListener(result)
            // Unlike beforeunload, no title is passed, so only the page message and the OK and
            // Cancel buttons appear.
            DialogHelper.showDialog(
                    /* activity = */ activity,
                    /* title = */ null,
                    /* message = */ message,
                    /* positiveMsg = */ positiveMsg,
                    /* positiveListener = */ positiveListener,
                    /* negativeMsg = */ negativeMsg,
                    /* negativeListener = */ negativeListener,
                    /* cancelListener = */ cancelListener,
                    /* dismissListener = */ dismissListener,
                    /* closeButtonActive = */ false
            )
        }
        return true
    }

    override fun onJsPrompt(webView: WebView,
                            baseUrl: String,
                            message: String,
                            defaultValue: String,
                            result: JsPromptResult): Boolean {
        // The custom prompt dialog is only used on Chrome-based WebViews of major version 40 or later
        val useragent: String = webView.settings.userAgentString
        // indexOf gives -1 when the token is absent; that case and a token at position 0 both fall
        // back to the default prompt.
        val chromePosition: Int = useragent.indexOf("Chrome/")
        if (chromePosition <= 0) {
            return super.onJsPrompt(webView, baseUrl, message, defaultValue, result)
        }
        // 7 is the length of "Chrome/", so keyPosition points at the first version digit; for "...
        // Chrome/96.0.4664.45 ..." the text up to the next dot is "96".
        val keyPosition: Int = chromePosition + 7
        val rightDotPosition: Int = useragent.indexOf(".", keyPosition)
        if (rightDotPosition <= 0) {
            return super.onJsPrompt(webView, baseUrl, message, defaultValue, result)
        }
        var chromeVersion: String? = useragent.substring(keyPosition, rightDotPosition)
        chromeVersion = chromeVersion!!.trim { it <= ' ' }
        var version: Int? = null
        // Text that is not a plain number makes version null, which falls back the same way as a
        // missing token.
        try {
            version = Integer.parseInt(chromeVersion)
        } catch (e: Exception) {
            version = null
        }

        // Example: "96" parses to 96 and reaches the custom dialog; "39" goes to the default
        // handler.
        if (version == null || version < 40) {
            return super.onJsPrompt(webView, baseUrl, message, defaultValue, result)
        }
        val activity = webView.context
        if (activity == null || (activity !is android.app.Activity) || activity.isFinishing()) {
            result.cancel()
            return true
        }

        // The title names the page's origin rather than the full URL (see getTitleFromUrl).
        val title = getTitleFromUrl(activity, baseUrl)
        val positiveMsg = R.string.common_dialog_ok
        val negativeMsg = R.string.common_dialog_cancel
        val cancelListener = JsResultCancelListener(result)
        val dismissListener = JsResultDismissListener(result)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setOnCancelListener(cancelListener)
        // Inflated with no parent; setView below attaches it to the dialog.
        val v = LayoutInflater.from(activity).inflate(R.layout.common_dialog_js_prompt, null)
        val et = v.findViewById<View>(R.id.value) as EditText
        et.setText(defaultValue)
        // Unlike alert and confirm, the confirm listener here receives the EditText holding the
        // user's input.
        builder.setPositiveButton(positiveMsg, JsPromptConfirmListener(result, et))
        val tv = v.findViewById<View>(R.id.message) as TextView
        tv.setText(message)
        builder.setView(v)
        // The negative button cancels the result just as a back-press cancel does.
        builder.setNegativeButton(negativeMsg, JsResultCancelListener(result))
        builder.setOnDismissListener(dismissListener)
        builder.show()
        return true
    }

    override fun onReceivedTitle(view: WebView,
                                 title: String) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowCustomView(view: View?,
                                  callback: CustomViewCallback?) {
        // Requires activity to be set first. The !! throws before the popup check is reached.
        val activity = activity!!
        // With no popup dialog set, the call does nothing and the callback is never used.
        if (CurrentActivityHolder.dialog != null) {
            showTranslucentDialog(activity, view, HideCustomViewAction(callback))
        }
    }

    override fun onShowFileChooser(webView: WebView,
                                   filePathCallback: ValueCallback<Array<Uri>>,
                                   fileChooserParams: FileChooserParams): Boolean {
        val fragment = fragment
        return if (fragment != null) {
            (fragment as WebViewFragment).webViewFileUploader.onShowFileChooser(filePathCallback, fileChooserParams)
            true
        } else super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    companion object {
        private val LAYOUT = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)

        @JvmStatic
        fun getTitleFromUrl(context: Context,
                            baseUrl: String): String {
            // A data: URL has no host to show, so the generic default title is used.
            if (URLUtil.isDataUrl(baseUrl)) {
                return context.getString(R.string.common_js_title_default)
            } else {
                var title: String
                try {
                    val url = URL(baseUrl)
                    title = context.getString(
                            R.string.common_js_title,
                            url.protocol + "://" + url.host
                    )
                } catch (e: MalformedURLException) {
                    // Input that URL cannot parse, such as an unknown scheme, is shown as the
                    // title unchanged.
                    title = baseUrl
                }
                return title
            }
        }
    }
}
