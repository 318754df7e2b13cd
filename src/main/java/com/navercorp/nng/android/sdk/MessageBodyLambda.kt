package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Web page factory for the popup, whether it replaces the shared popup's content or opens a new
 * one (ShowMessageLambda). The dialog argument is unused.
 */
internal class MessageBodyLambda(val activity: Activity) : (Dialog) -> WebViewFragment {
  override operator fun invoke(popup: Dialog) = WebViewFragment(activity)
}
