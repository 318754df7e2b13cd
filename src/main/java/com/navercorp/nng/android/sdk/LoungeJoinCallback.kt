/*
 * After a successful join request, runs the base success handling, then wraps the returned
 * SimpleLounge and callback in a LoungeLoginCallback and has the Naver login handler fetch the
 * lounge user with it.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import app.login.NaverLoginHelper

class LoungeJoinCallback(private val callback: (SimpleLounge) -> Unit) :
    ApiCallbackForUiThread<SimpleLounge>() {

    override fun onSuccess(simpleLounge: SimpleLounge) {
        super.onSuccess(simpleLounge)
        val loginCallback = LoungeLoginCallback(callback, simpleLounge)
        // Throws before touching naverLoginHandler when NaverLoginHelper has no instance.
        if (NaverLoginHelper.instance == null) {
            throw IllegalStateException("Not Initialized NaverLogin")
        }
        NaverLoginHelper.naverLoginHandler.fetchLoungeUser(loginCallback)
    }
}
