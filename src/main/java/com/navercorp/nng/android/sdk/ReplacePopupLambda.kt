/*
 * Builds a new BannerFragment for the stored activity on each call and does not use the Dialog
 * argument.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import app.banner.BannerFragment

internal class ReplacePopupLambda(
  val activity: Activity) : Function1<Dialog, BannerFragment> {
  override operator fun invoke(popup: Dialog): BannerFragment = BannerFragment(activity)
}
