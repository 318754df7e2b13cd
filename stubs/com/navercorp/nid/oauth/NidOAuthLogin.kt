// Stand-in for the outside login SDK (not served here): a refresh succeeds while a token is held.
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverIdLoginSDK

class NidOAuthLogin {
    /**
     * Sends no refresh request and stores no new token, unlike the SDK.
     */
    suspend fun refreshToken(): Boolean = NaverIdLoginSDK.accessToken != null
}
