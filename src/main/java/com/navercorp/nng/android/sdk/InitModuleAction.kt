/*
 * The login state is read when the action runs, not when it is posted. With no logged-in player
 * the action does nothing; otherwise the fetch result goes to a notifier built on the same
 * handler.
 */
package com.navercorp.nng.android.sdk

import app.constants.Sdk
import app.login.LoginResultNotifier
import app.login.LoginStatus
import app.login.NaverLoginHelper

/**
 * The rest of initModule, posted: a player still logged in from before gets the lounge user
 * fetched, and the login callbacks (the kept game id) run as after a login.
 */
internal object InitModuleAction : () -> Unit {
    override fun invoke() {
        if (LoginStatus.isLoggedIn(Sdk.context)) {
            val handler = NaverLoginHelper.naverLoginHandler
            handler.fetchLoungeUser(LoginResultNotifier(handler, true))
        }
    }
}
