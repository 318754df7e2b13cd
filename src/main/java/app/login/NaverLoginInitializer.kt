/*
 * Sets login up in a fixed order: create the helper, install a fresh handler holding the
 * post-login processor and immediate callback, initialize the SDK with the client credentials, and
 * publish the helper instance last. initializeOnMainThread posts the same setup to the main
 * looper, so the setup runs later on the UI thread, not before the method returns.
 */
package app.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.constants.GameIdPostAction
import app.constants.LoginProcessor
import com.navercorp.nid.NaverIdLoginSDK

// 네이버 로그인 SDK 초기화를 담당하는 유틸
object NaverLoginInitializer {
    fun initializeSdk(
        afterLoginProcessor: LoginProcessor,
        gameIdPostAction: ((Boolean) -> Unit)?,
        context: Context,
        client: String,
        secret: String
    ) {
        val helper = NaverLoginHelper()
        // A new handler replaces any earlier one, along with that handler's pending callbacks.
        NaverLoginHelper.naverLoginHandler = NaverLoginHandler()
        NaverLoginHelper.naverLoginHandler.processor = afterLoginProcessor
        NaverLoginHelper.naverLoginHandler.callback = gameIdPostAction
        NaverIdLoginSDK.initialize(context, client, secret, "nng")
        // Assigned last, so the null check in LoginStatus passes only after the SDK is
        // initialized.
        NaverLoginHelper.instance = helper
    }

    fun initializeOnMainThread(
        afterLoginProcessor: LoginProcessor,
        gameIdPostAction: GameIdPostAction?,
        context: Context,
        client: String,
        secret: String
    ) {
        Handler(Looper.getMainLooper()).post {
            initializeSdk(afterLoginProcessor, gameIdPostAction, context, client, secret)
        }
    }
}
