/*
 * Reports Naver login status through the Naver ID login SDK: logged in means the SDK state is OK,
 * and the access token is read only after the helper instance exists.
 */
package app.login

import android.app.Activity
import android.content.Context
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLoginState

object LoginStatus {

    fun isLoggedIn(context: Context): Boolean {
        return NidOAuthLoginState.OK == NaverIdLoginSDK.getState()
    }

    fun getAccessTokenOrThrow(context: Activity): String {
        check(NaverLoginHelper.instance != null) { "Not Initialized NaverLogin" }
        return NaverLoginHelper.getAccessToken()
    }
}
