package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import app.banner.BannerFragment

/**
 * Banner content factory used when a new lifecycle dialog is opened.
 */
internal class ShowPopupLambda(
  val activity: Activity) : Function1<Dialog, BannerFragment> {

  override operator fun invoke(popup: Dialog) = BannerFragment(activity)
}
