/*
 * Defers the work to requireLogin, which passes its login result to RestrictedWriteLambda along
 * with the prepared title, body and image Uri.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.net.Uri

internal class WriteFeedLambda(
  private val activity: Activity,
  private val boardId: Int,
  private val title: String,
  private val body: String,
  private val imageUri: Uri) : Function0<Unit> {
  override operator fun invoke() {
    requireLogin(activity, RestrictedWriteLambda(activity, boardId, title, body, imageUri))
  }
}
