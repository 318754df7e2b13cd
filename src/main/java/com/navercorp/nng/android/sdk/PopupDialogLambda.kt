package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import oblerex.ObleRexFragment

/**
 * Builds the feed-write fragment prefilled with title, body and image. The dialog argument is
 * unused.
 */
internal class PopupDialogLambda(
  private val activity: Activity,
  private val title: String,
  private val body: String,
  private val imageUri: Uri) : Function1<Dialog, Any?> {
  override operator fun invoke(popup: Dialog): Any? =
    ObleRexFragment(activity).apply {
      title = this@PopupDialogLambda.title
      body = this@PopupDialogLambda.body
      imageUri = this@PopupDialogLambda.imageUri
    }
}
