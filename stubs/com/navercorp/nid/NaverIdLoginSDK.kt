// Stand-in for the outside login SDK (not served here): a plain sign-in that signs in at once
// with a token it makes. Only the members the project calls.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nid.oauth.OAuthLoginCallback
import java.util.UUID

object NaverIdLoginSDK {
    private var initialized = false
    internal var accessToken: String? = null

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        initialized = true
    }

    fun getState(): NidOAuthLoginState = when {
        !initialized -> NidOAuthLoginState.NEED_INIT
        accessToken == null -> NidOAuthLoginState.NEED_LOGIN
        else -> NidOAuthLoginState.OK
    }

    fun getAccessToken(): String? = accessToken

    /**
     * Signs in at once with a random token, unlike the real SDK, which shows a login screen first.
     */
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        accessToken = UUID.randomUUID().toString()
        callback.onSuccess()
    }

    fun logout() {
        accessToken = null
    }

    fun setRequiredCustomTabsReAuth(required: Boolean) {}
}
