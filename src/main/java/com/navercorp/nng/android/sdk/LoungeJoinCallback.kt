package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import com.navercorp.nng.android.sdk.login.NaverLoginInstance

/**
 * On a successful join, fetches the lounge user with a LoungeLoginCallback built from the callback
 * and the joined lounge.
 */
class LoungeJoinCallback(private val callback: (Any?) -> Unit) :
    ApiCallbackForUiThread<SimpleLounge>() {

    override fun onSuccess(simpleLounge: SimpleLounge) {
        super.onSuccess(simpleLounge)
        val loginCallback = LoungeLoginCallback(callback, simpleLounge)
        // Throws before touching naverLoginHandler when NaverLoginInstance has no instance.
        if (NaverLoginInstance.instance == null) {
            throw IllegalStateException("Not Initialized NaverLogin")
        }
        NaverLoginInstance.naverLoginHandler.fetchLoungeUser(loginCallback)
    }
}
