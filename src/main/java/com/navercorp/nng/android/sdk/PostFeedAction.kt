/*
 * Each run builds a new WritePageFactory carrying the title, body and image, so the write screen
 * opens prefilled on the same activity.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.net.Uri

/**
 * Opens the write screen in the popup; the board id reaches it as pending data.
 */
internal class PostFeedAction(
  private val activity: Activity,
  private val boardId: Int,
  private val title: String,
  private val body: String,
  private val imageUri: Uri) : () -> Unit {
  override fun invoke() {
    showPopupPage(activity, boardId, WritePageFactory(activity, title, body, imageUri))
  }
}
