/*
 * The replace path queues a ReplaceFragmentBlock on the shared popup's dispatcher with no pending
 * data. The push path hands showPopupPage null data and a ShowPopupLambda.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity

/**
 * With replace true, the shared popup is reused or created and its content replaced. With
 * false, the home page is pushed onto the popup.
 */
internal class ShowHomePageAction(
  private val activity: Activity,
  private val replace: Boolean) : () -> Unit {
  override operator fun invoke() {
    if (replace) {
      val content = ReplacePopupLambda(activity)
      // Created once and then kept in the holder for reuse.
      if (CurrentActivityHolder.dialog == null) {
        CurrentActivityHolder.dialog = createPopupDialog(activity)
      }
      CurrentActivityHolder.dialog?.run {
        // The block is queued even when the popup ends up not shown, because it has no window.
        dispatcher.push(ReplaceFragmentBlock(content, this, null))
        if (!isShowing) {
          // Shown only if it is not already showing and it has a window.
          if (window != null) {
            show()
          }
        }
      }
    } else {
      showPopupPage(activity, null, ShowPopupLambda(activity))
    }
  }
}
