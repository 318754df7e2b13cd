/*
 * The url travels as the page's pending data on both paths, and a null url is passed on as is.
 * Each run builds a new factory for the activity.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity

/**
 * With replace true, the shared popup's content is replaced with the page at url. Otherwise the
 * page is pushed onto the popup.
 */
internal class ShowWebPageAction(
  private val activity: Activity,
  private val url: String?,
  private val replace: Boolean) : () -> Unit {
  override operator fun invoke() {
    if (replace) {
      val content = WebViewPageFactory(activity)
      // Created once and then kept in the holder for reuse.
      if (CurrentActivityHolder.dialog == null) {
        CurrentActivityHolder.dialog = createPopupDialog(activity)
      }
      CurrentActivityHolder.dialog?.run {
        // The url rides with the replace block, and the block is queued even when the popup cannot
        // be shown.
        dispatcher.push(ReplaceFragmentBlock(content, this, url))
        if (!isShowing) {
          // Shown only if it is not already showing and it has a window.
          if (window != null) {
            show()
          }
        }
      }
    } else {
      showPopupPage(activity, url, WebViewPageFactory(activity))
    }
  }
}
