/*
 * Wraps the Naver ID login SDK: initialization, interactive authentication, logout and token
 * refresh. The companion holds a single helper and a shared NaverLoginHandler, both assigned in
 * one main-thread block. Outcomes of authenticate, logout and refresh go through that handler, so
 * the after-login processor and listeners see them.
 */
package com.navercorp.navergamesdk.nidadapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.CookieManager
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nid.oauth.OAuthLoginCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NaverLoginHelper {
    /**
     * Log tag used when executeHandler swallows an exception.
     */
    val TAG = "NaverLoginHelper"

    companion object {
        /**
         * Assigned in the posted init block; touching it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var naverLoginHandler: NaverLoginHandler
        private var instance: NaverLoginHelper? = null
        fun initInstance(
            context: Context,
            client: String,
            secret: String,
            afterLoginProcessor: AfterLoginProcessor,
            onLoggedInListener: ((Boolean) -> Unit)?
        ) {
            // post always queues the block, so even a main-thread caller sees no instance until
            // the looper runs it.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val helper = NaverLoginHelper()
                naverLoginHandler = NaverLoginHandler().apply {
                    loginAdapterHandler = afterLoginProcessor
                    this.defaultLoggedInListener = onLoggedInListener
                }
                NaverIdLoginSDK.initialize(
                    context, client,
                    secret, "nng"
                )
                // Set last, so getInstance succeeds only once the handler and SDK are initialized.
                instance = helper
            }
        }

        fun getInstance(): NaverLoginHelper {
            return instance ?: throw IllegalStateException("Not Initialized NaverLogin")
        }
    }

    fun isLogin(context: Context): Boolean {
        return NaverIdLoginSDK.getState() == NidOAuthLoginState.OK
    }

    private fun clearCookies(context: Context) {
        val cookieManager =  CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }

    fun token(): String {
        return NaverIdLoginSDK.getAccessToken() ?: ""
    }

    fun login(context: Context, listener: ((Boolean) -> Unit)?) {
        when(NaverIdLoginSDK.getState()) {
            NidOAuthLoginState.NEED_INIT,
            NidOAuthLoginState.NEED_LOGIN -> {
                NaverIdLoginSDK.setRequiredCustomTabsReAuth(true)
            }
            else -> {
                NaverIdLoginSDK.setRequiredCustomTabsReAuth(false)
            }
        }
        // Registered before authenticate so the callback below reaches this listener via
        // handler.run.
        naverLoginHandler.addTempListener(listener)

        // onError and onFailure both map to false; only onSuccess yields true.
        NaverIdLoginSDK.authenticate(context, object: OAuthLoginCallback {
            override fun onError(errorCode: Int, message: String) {
                executeHandler(false)
            }

            override fun onFailure(httpStatus: Int, message: String) {
                executeHandler(false)
            }

            override fun onSuccess() {
                executeHandler(true)
            }
        })
    }

    /**
     * Exceptions thrown synchronously by the processor or listeners are logged here rather than
     * propagating into the SDK callback.
     */
    private fun executeHandler(success: Boolean) {
        try {
            naverLoginHandler.run(success)
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
        }
    }

    /**
     * Order matters: the SDK session and WebView cookies are cleared, then the logout processor
     * runs, and finally run(false) tells the listeners and clears the temporary ones.
     */
    fun logout(context: Context) {
        NaverIdLoginSDK.logout()
        clearCookies(context)
        naverLoginHandler.executeLogoutProcess()
        naverLoginHandler.run(false)
    }

    /**
     * Always true, so runWithRefreshLogin always requests a refresh.
     */
    fun isNeedRefreshToken(context: Context): Boolean = true

    /**
     * Runs only the processor; the handler's listeners are not notified.
     */
    fun reexecuteLoginProcess(callback: (Boolean) -> Unit) { naverLoginHandler.executeLoginProcess(callback) }

    fun runWithLogin(context: Context, listener: ((Boolean) -> Unit)?) {
        if (isLogin(context)) {
            // The handler is bypassed, so the default listener and processor are not invoked.
            listener?.invoke(true)
        } else {
            login(context, listener)
        }
    }

    fun requestRefreshToken(context: Context, callback: (Boolean) -> Unit) {
        Log.d("TEST", "requestRefreshToken")
        // refreshToken suspends, so it runs in a Main-dispatched coroutine. The callback gets the
        // refresh status after it has been passed to executeHandler.
        CoroutineScope(Dispatchers.Main).launch {
            val status = NidOAuthLogin().refreshToken()
            executeHandler(status)
            callback.invoke(status)
        }
    }

    fun runWithRefreshLogin(context: Context, callback: (Boolean) -> Unit) {
        if (isNeedRefreshToken(context)) {
            // The callback receives the refresh status unchanged.
            requestRefreshToken(context) { callback.invoke(it) }
        } else {
            callback.invoke(false)
        }
    }
}
