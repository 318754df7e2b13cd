/*
 * Every field is a global, mutable slot read and written across the SDK.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import app.base.PopupDialog
import com.navercorp.nng.android.sdk.api.entity.community.SimpleUser

/**
 * Shared SDK state: the game's current activity, the popup, the signed-in lounge user, the game's
 * listener, the full-screen video dialog and the UI handler.
 */
object CurrentActivityHolder {
    var activity: Activity? = null
    /**
     * Once created, ShowHomePageAction and ShowWebPageAction reuse this popup instead of building
     * a new one.
     */
    var dialog: PopupDialog? = null
    var currentUser: SimpleUser? = null
    var listener: NNGCallbackListener? = null
    var translucentDialog: Dialog? = null
    /**
     * Reading uiHandler before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var uiHandler: Handler
    var isReady = false
}
