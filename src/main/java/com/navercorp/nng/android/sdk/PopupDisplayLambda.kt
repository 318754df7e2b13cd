package com.navercorp.nng.android.sdk

import android.app.Activity

/**
 * With showDialog true, the shared popup is reused or created and its content replaced. With
 * false, a new lifecycle dialog opens.
 */
internal class PopupDisplayLambda(
  private val activity: Activity,
  private val showDialog: Boolean) : () -> Unit {
  override operator fun invoke() {
    if (showDialog) {
      val content = ReplacePopupLambda(activity)
      // Created once and then kept in the holder for reuse.
      if (CurrentActivityHolder.dialog == null) {
        CurrentActivityHolder.dialog = createLifecycleDialog(activity)
      }
      CurrentActivityHolder.dialog?.run {
        dispatcher.push(ReplaceFragmentBlock(content, this, null))
        if (!isShowing) {
          // Shown only if it is not already showing and it has a window.
          if (window != null) {
            show()
          }
        }
      }
    } else {
      showLifecycleDialog(activity, null, ShowPopupLambda(activity))
    }
  }
}
