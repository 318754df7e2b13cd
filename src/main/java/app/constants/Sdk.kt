/*
 * Sets up the SDK from app-supplied credentials. It stores the application context and NNG
 * credentials in shared globals and marks the config initialized. It then starts login
 * initialization and, on success, may post a pending game ID. The two properties read back the
 * same globals, so they return whatever initialize stored.
 */
package app.constants

import android.content.Context
import app.codes.ClientConfig
import app.codes.PlatformConfigs
import app.codes.ServiceCode
import app.login.LoginStatus
import app.login.NaverLoginInitializer
import app.tracking.NoContentCallback
import com.navercorp.nng.android.sdk.PostGameIdErrorHandler
import com.navercorp.nng.android.sdk.api.controller.ProfileServiceViewModel

@Suppress("unused")
object Sdk {
    fun initialize(context: Context, clientId: String, clientSecret: String, platformId: String) {
        // Stored first because Sdk.context, which preference models read at construction, returns
        // this value.
        AppGlobals.appContext = context
        val codes = AppGlobals.platformConfigs
        // Stores the credentials under NNG, replacing any earlier entry, so nngConfig can
        // return them.
        codes.configs[ServiceCode.NNG] = ClientConfig(platformId, clientId, clientSecret)
        codes.initialized = true
        NaverLoginInitializer.initializeSdk(AfterProcess(), { success: Boolean ->
            if (success) {
                // Acts only on a non-null, non-empty pending game ID; otherwise the success branch
                // does nothing.
                AppGlobals.pendingGameId?.takeIf { it.isNotEmpty() }?.let { gameId ->
                    if (LoginStatus.isLoggedIn(context)) {
                        // Posts only for a logged-in user, enqueuing with a callback that ignores
                        // the empty success body and a dedicated error handler.
                        ProfileServiceViewModel.instance.postGameId(gameId)
                            ?.enqueue(NoContentCallback(), PostGameIdErrorHandler())
                    } else {
                        AppGlobals.pendingGameId = gameId
                    }
                }
            } else {
                LoginStatus.isLoggedIn(context)
            }
        }, context, clientId, clientSecret)

    }

    val platformConfig: PlatformConfigs
        get() = AppGlobals.platformConfigs

    val context: Context
        get() = AppGlobals.appContext
}
