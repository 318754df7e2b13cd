package com.navercorp.nng.android.sdk

import android.app.Activity

/**
 * With restrict true, the shared popup's content is replaced with the message body. Otherwise a
 * new lifecycle dialog shows the message.
 */
internal class PopupMessageLambda(
  private val activity: Activity,
  private val message: String?,
  private val restrict: Boolean) : () -> Unit {
  override operator fun invoke() {
    if (restrict) {
      val content = MessageBodyLambda(activity)
      // Created once and then kept in the holder for reuse.
      if (CurrentActivityHolder.dialog == null) {
        CurrentActivityHolder.dialog = createLifecycleDialog(activity)
      }
      CurrentActivityHolder.dialog?.run {
        dispatcher.push(ReplaceFragmentBlock(content, this, message))
        if (!isShowing) {
          // Shown only if it is not already showing and it has a window.
          if (window != null) {
            show()
          }
        }
      }
    } else {
      showLifecycleDialog(activity, message, ShowMessageLambda(activity))
    }
  }
}
