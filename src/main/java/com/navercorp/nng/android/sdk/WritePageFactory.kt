/*
 * Each call builds a new ObleRexFragment and sets the three values inside apply before returning
 * it. Inside apply, the fragment's own title, body and imageUri shadow this class's fields, so the
 * right-hand sides must be qualified with this@WritePageFactory.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import app.base.PopupDialog
import android.net.Uri
import oblerex.ObleRexFragment

/**
 * Builds the feed-write fragment prefilled with title, body and image. The dialog argument is
 * unused.
 */
internal class WritePageFactory(
  private val activity: Activity,
  private val title: String,
  private val body: String,
  private val imageUri: Uri) : Function1<PopupDialog, ObleRexFragment> {
  override operator fun invoke(popup: PopupDialog): ObleRexFragment =
    ObleRexFragment(activity).apply {
      title = this@WritePageFactory.title
      body = this@WritePageFactory.body
      imageUri = this@WritePageFactory.imageUri
    }
}
