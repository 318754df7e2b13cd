/*
 * Every call returns a new WebViewFragment bound to the activity held here. The url reaches it
 * separately, through the push or replace that uses this factory.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Web page factory for the popup, whether the page replaces the shared popup's content or is
 * pushed onto it. The dialog argument is unused.
 */
internal class WebViewPageFactory(val activity: Activity) : (Dialog) -> WebViewFragment {
  override operator fun invoke(popup: Dialog) = WebViewFragment(activity)
}
