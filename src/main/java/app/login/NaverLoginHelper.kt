/*
 * Wraps the Naver ID login SDK behind static functions for login, logout, state and token, while
 * the companion keeps the shared handler. The initializer must assign that handler before login or
 * logout use it. Login queues the caller's callback on the handler and then starts SDK
 * authentication. A token refresh runs on the main dispatcher; on success it fetches the lounge
 * user, and LoginResultNotifier passes that result to the handler's immediate and queued
 * callbacks.
 */
package app.login

import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.NidOAuthLoginState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 네이버 로그인 관리 클래스
 */
class NaverLoginHelper {

    /**
     * 로그인 처리
     */
    companion object {
        /**
         * Stays null until the initializer finishes, and LoginStatus checks it before reading the
         * token.
         */
        var instance: NaverLoginHelper? = null

        lateinit var naverLoginHandler: NaverLoginHandler

        fun isLoggedIn(context: Context): Boolean {
            return (NidOAuthLoginState.OK == NaverIdLoginSDK.getState())
        }

        fun getAccessToken(): String {
            // When the SDK has no token, this returns an empty string instead of null.
            return NaverIdLoginSDK.getAccessToken() ?: ""
        }

        /**
         * 로그인
         * 동일 단말에서 다른 계정 로그인 지원
         */
        fun login(context: Context, callback: ((Boolean) -> Unit)?) {
            // Custom-tab re-authentication is forced only when the state is NEED_LOGIN or
            // NEED_INIT; every other state passes false.
            NaverIdLoginSDK.setRequiredCustomTabsReAuth(
                when (NaverIdLoginSDK.getState()) {
                    NidOAuthLoginState.NEED_LOGIN, NidOAuthLoginState.NEED_INIT -> true
                    else -> false }
            )
            // The callback is queued here, not called; LoginResultNotifier calls and clears the
            // queue.
            naverLoginHandler.addPendingCallback(callback)
            NaverIdLoginSDK.authenticate(context, LoginCallback())
        }

        /**
         * 로그아웃
         */
        fun logout(context: Context) {
            NaverIdLoginSDK.logout()
            // Removes all WebView cookies and flushes the removal to storage before the handler
            // resets the current user.
            CookieManager.getInstance().let {
                it.removeAllCookies(null)
                it.flush()
            }
            naverLoginHandler.clearSession()
        }
    }

    /**
     * 토큰 갱신
     */
    fun requestRefreshToken(context: Context, callback: BooleanCallbackAdapter) {
        Log.d("TEST", "requestRefreshToken")
        // Runs on the main thread; the callback gets the refresh result.
        CoroutineScope(Dispatchers.Main).launch {
            val result = NidOAuthLogin().refreshToken()
            // The lounge user fetch is only enqueued here, so the caller's callback gets the raw
            // refresh result without waiting for that fetch.
            applyRefreshResult(result)
            callback.invoke(result)
        }
    }

    // 토큰 갱신에 성공하면 라운지 사용자 정보를 조회해 결과를 전달한다
    private fun applyRefreshResult(success: Boolean) {
        try {
            // After a failed refresh the fetch is skipped, so this path does not notify the
            // handler's queued callbacks.
            if (success) {
                naverLoginHandler.fetchLoungeUser(LoginResultNotifier(naverLoginHandler, success))
            }
        } catch (e: Exception) {
            Log.d("NaverLoginHelper", e.toString())
        }
    }
}
