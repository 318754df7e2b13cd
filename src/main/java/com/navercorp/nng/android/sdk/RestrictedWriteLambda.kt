/*
 * Decides, after a login check, whether a feed post may proceed. A user restricted by support gets
 * a confirm-only dialog whose message is the release date, and no feed action is posted. Any other
 * logged-in user gets PostFeedAction posted to the UI thread.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.net.Uri
import app.dialog.DialogBuilder

internal class RestrictedWriteLambda(
  val activity: Activity,
  val boardId: Int,
  private val title: String,
  private val body: String,
  private val imageUri: Uri) : Function1<Boolean, Unit> {
  override fun invoke(isLoggedIn: Boolean) {
    // A false login result ends the call silently.
    if (!isLoggedIn) return

    val user = CurrentActivityHolder.currentUser
    if (user?.isRestrictBySupport == true) {
      val restrict = CurrentActivityHolder.currentUser?.restrictStatus
      // The message is null when the user has no restriction status.
      val message: String? = restrict?.getReleaseDateStr()
      val builder = DialogBuilder(activity)
      builder.title = "\ud604\uc7ac \ud65c\ub3d9\uc81c\ud55c \uc0c1\ud0dc\uc785\ub2c8\ub2e4.\n\ud65c\ub3d9\uc81c\ud55c \uae30\uac04\ub3d9\uc548 \ud574\ub2f9\ub77c\uc6b4\uc9c0\uc5d0\uc11c \uae00\uc4f0\uae30\uc640 \ub313\uae00\uc4f0\uae30, \ucc44\ud305 \ub4f1\uc758 \ud65c\ub3d9\uc744 \ud558\uc2e4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."
      builder.message = message
      builder.positiveButtonText = builder.context.resources.getString(R.string.common_dialog_confirm)
      builder.positiveClickListener = null
      builder.create().show()
      return
    }

    runOnUiThread(PostFeedAction(activity, boardId, title, body, imageUri))
  }
}
