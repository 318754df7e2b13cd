/*
 * Dialog that hosts stacked pages in a frame with back and close buttons, a page indicator and a
 * keyboard detector. It listens to web view and back-stack events, and on each push, pop or page
 * start it recomputes button and indicator visibility from the dispatcher's top record. The back
 * button calls onBackPressed. dismissOrPop pops on the UI thread when more than one entry exists
 * and otherwise dismisses.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleRegistry
import app.feed.WebViewCallback
import app.permission.KeyboardDetector
import com.navercorp.nng.android.sdk.ConditionalDismissAction
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.runOnUiThread
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView

class PopupDialog(context: Context, lifecycleRegistry: LifecycleRegistry, styleId: Int) :
    BaseDialog(context, lifecycleRegistry, styleId), WebViewCallback,
    BackStackListener {

    lateinit var contentView: FrameLayout
    lateinit var backButton: ImageView
    lateinit var closeButton: ImageView
    lateinit var indicator: IndicatorView
    lateinit var keyboardDetector: KeyboardDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nng_popup_frame)
        keyboardDetector = KeyboardDetector()
        // Bound to the root view here and released in dismiss.
        keyboardDetector.show(findViewById(R.id.root)!!, this)
        contentView = findViewById(R.id.content_view)!!
        backButton = findViewById(R.id.back_btn)!!
        closeButton = findViewById(R.id.close_btn)!!
        indicator = findViewById(R.id.indicator)!!

        backButton.setOnClickListener {
            onBackPressed()
        }
        closeButton.setOnClickListener {
            runOnUiThread(ConditionalDismissAction(false))
        }
    }

    override fun onPageStarted(view: WebView, url: String) {
        updateButtons()
    }

    override fun onPageFinished(view: WebView, url: String) {
    }

    override fun onLoadStateChanged(view: WebView, state: Int, progress: Boolean) {
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the dialog is dismissed, so the detector is cleared even though the view is
        // gone.
        keyboardDetector.dismissAndClear()
    }

    override fun onBackStackPushed(stackRecord: BackStackEntry, depth: Int) {
        updateButtons()
    }

    override fun onBackStackPopped(stackRecord: BackStackEntry, depth: Int) {
        updateButtons()
    }

    /**
     * Returns early, leaving the buttons as they were, when there is no top record or it has no
     * content.
     */
    fun updateButtons() {
        val topRecord = dispatcher.topRecord ?: return
        val content = topRecord.content ?: return
        val webViewFragment = dispatcher.topRecord?.content
        val canGoBack = webViewFragment is WebViewFragment &&
                webViewFragment.isInitialized &&
                webViewFragment.webView.canGoBack()
        // The back button shows if the top web view has history or the stack holds two or more
        // entries; a single entry whose web view cannot go back hides it.
        if (webViewFragment != null && (canGoBack || dispatcher.recordStack.size > 1)) {
            backButton.visibility = View.VISIBLE
        } else {
            backButton.visibility = View.GONE
        }
        // The indicator follows whether the top page intercepts back presses.
        if (content.isInterceptingBack()) {
            indicator.visibility = View.VISIBLE
        } else {
            indicator.visibility = View.GONE
        }
    }

    fun dismissOrPop() {
        // With exactly one entry the dialog is dismissed instead of leaving an empty stack.
        if (dispatcher.recordStack.size > 1) {
            if (dispatcher.recordStack.size != 0) runOnUiThread(PopStackAction(dispatcher))
        } else {
            dismiss()
        }
    }
}
