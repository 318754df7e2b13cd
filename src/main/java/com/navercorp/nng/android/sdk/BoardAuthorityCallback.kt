/*
 * Runs a board action only when the board's access level allows it. When the fetched access type
 * is ALL, the action runs at once. Any other type first goes through requireLogin, and on a
 * positive result the lounge user is fetched with a callback that holds the action. As a UI-thread
 * callback, this onSuccess is delivered on the main looper.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import app.login.NaverLoginHelper
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthority
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthorityType

class BoardAuthorityCallback(private val activity: Activity, private val authorityAction: () -> Unit) : ApiCallbackForUiThread<BoardAuthority>() {
    override fun onSuccess(response: BoardAuthority) {
        super.onSuccess(response)

        val boardAccessAuthority = response.accessAuthorityType
        if(boardAccessAuthority != BoardAuthorityType.ALL) {
            // A false result ends here, and authorityAction is never called.
            requireLogin(activity) {
                if (it) {
                    // Whether the action runs after login is left to AuthorityLoginCallback.
                    val loginCallback = AuthorityLoginCallback(authorityAction)
                    // fetchLoungeUser is never reached without the login helper; the request fails
                    // with IllegalStateException instead.
                    if (NaverLoginHelper.instance == null) {
                        throw IllegalStateException("Not Initialized NaverLogin")
                    }
                    NaverLoginHelper.naverLoginHandler.fetchLoungeUser(loginCallback)
                }
            }
        } else {
            authorityAction()
        }
    }
}
