package com.navercorp.nng.android.sdk

import android.app.Activity
import login.NaverLoginInstance
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthority
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthorityType

/**
 * Board access is checked first: boards open to ALL run authorityAction at once, others run it
 * only after login succeeds and the user is fetched.
 */
class BoardAuthorityCallback(private val activity: Activity, private val authorityAction: () -> Unit) : ApiCallbackForUiThread<BoardAuthority>() {
    override fun onSuccess(response: BoardAuthority) {
        super.onSuccess(response)

        val boardAccessAuthority = response.accessAuthorityType
        if(boardAccessAuthority != BoardAuthorityType.ALL) {
            requireLogin(activity) {
                if (it) {
                    val loginCallback = LoginCallback(authorityAction)
                    // fetchUser is never reached without a config; the request fails with
                    // IllegalStateException instead.
                    if (NaverLoginInstance.config == null) {
                        throw IllegalStateException("Not Initialized NaverLogin")
                    }
                    NaverLoginInstance.naverLoginHandler.fetchUser(loginCallback)
                }
            }
        } else {
            authorityAction()
        }
    }
}
