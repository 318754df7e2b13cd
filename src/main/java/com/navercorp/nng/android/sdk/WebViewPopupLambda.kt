/*
 * Pushes a WebViewAttachBlock for the fragment onto the current SDK dialog's dispatcher and shows
 * that dialog if it is hidden.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.ui.WebViewFragment
import app.feed.AttachWebViewAction

internal class WebViewPopupLambda(
  private val fragment: WebViewFragment,
  onAttach: AttachWebViewAction) : () -> Unit {
  private val onAttach: Function0<*> = onAttach

  override operator fun invoke() {
    val attached = AttachedValue(onAttach)

    CurrentActivityHolder.dialog?.run {
      dispatcher.push(WebViewAttachBlock(fragment, attached, this))
      // The dialog is shown only when it is not visible and has a window. With no dialog stored,
      // nothing happens.
      if (!isShowing) {
        if (window != null) {
          show()
        }
      }
    }
  }
}
