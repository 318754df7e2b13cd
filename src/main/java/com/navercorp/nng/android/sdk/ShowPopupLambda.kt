package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import app.banner.BannerFragment

/**
 * Banner content factory used when the home page is pushed onto the popup.
 */
internal class ShowPopupLambda(
  val activity: Activity) : Function1<Dialog, BannerFragment> {

  override operator fun invoke(popup: Dialog) = BannerFragment(activity)
}
