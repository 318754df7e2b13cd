/*
 * Static entry points for the Naver ID login flow. Apart from isLogin, which reads the SDK state
 * directly, each call is forwarded to the NaverLoginHelper singleton. initInstance must run first,
 * because the other forwarding calls depend on the helper instance it creates.
 */
package com.navercorp.navergamesdk.nidadapter

import android.content.Context
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLoginState

class NaverLoginAdapter {
    companion object {
        /**
         * The helper posts its setup to the main looper, so the helper instance exists only after
         * that posted block has run, not when this returns.
         */
        fun initInstance(
            context: Context,
            client: String,
            secret: String,
            afterProcess: AfterLoginProcessor,
            onLoggedInListener: ((Boolean) -> Unit)?
        ) {
            NaverLoginHelper.initInstance(
                context,
                client,
                secret,
                afterProcess,
                onLoggedInListener
            )
        }

        fun isLogin(context: Context): Boolean {
            return NidOAuthLoginState.OK == NaverIdLoginSDK.getState()
        }

        fun token(context: Context): String {
            // Returns an empty string when the SDK holds no access token.
            return NaverLoginHelper.getInstance()?.token() ?: ""
        }

        fun login(context: Context, listener: ((Boolean) -> Unit)?) {
            NaverLoginHelper.getInstance()?.login(context, listener)
        }

        fun logout(context: Context) {
            NaverLoginHelper.getInstance()?.logout(context)
        }

        fun runWithLogin(context: Context, listener: ((Boolean) -> Unit)?) {
            // Reports true immediately when already logged in; otherwise starts an interactive
            // login that reports later.
            NaverLoginHelper.getInstance()?.runWithLogin(context, listener)
        }
        fun reexecuteLoginProcess(callback: (Boolean) -> Unit) {
            NaverLoginHelper.getInstance()?.reexecuteLoginProcess(callback)
        }

        fun runWithRefreshLogin(context: Context, callback: (Boolean) -> Unit) {
            NaverLoginHelper.getInstance()?.runWithRefreshLogin(context, callback)
        }
    }
}
