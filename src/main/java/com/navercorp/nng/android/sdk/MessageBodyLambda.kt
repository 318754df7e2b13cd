package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Web page factory for replacing the shared popup's content. The dialog argument is unused.
 */
internal class MessageBodyLambda(val activity: Activity) : (Dialog) -> WebViewFragment {
  override operator fun invoke(popup: Dialog) = WebViewFragment(activity)
}
