package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Web page factory used when the page is pushed onto the lifecycle dialog.
 */
internal class ShowMessageLambda(val activity: Activity) : (Dialog) -> WebViewFragment {
  override operator fun invoke(popup: Dialog) = WebViewFragment(activity)
}
