/*
 * Builds lounge-profile and game-id API calls for the configured platformId. getLoungeUser and
 * postLoungeUser return null unless platform is NNG. postGameId has no platform check and always
 * returns a call.
 */
package com.navercorp.nng.android.sdk.api.controller

import app.codes.ServiceCode
import com.navercorp.nng.android.sdk.api.ApiCall
import com.navercorp.nng.android.sdk.api.entity.community.GameIdParam
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import com.navercorp.nng.android.sdk.api.entity.community.SimpleUser
import com.navercorp.nng.android.sdk.api.service.nng.NNGProfileService
import network.ServiceFactory

class ProfileServiceViewModel private constructor() : ApiServiceViewModel() {

    companion object {
        val instance: ProfileServiceViewModel
            get() = ProfileServiceViewModel()
    }

    fun getLoungeUser(
    ): ApiCall<SimpleUser>? {
        // Because platform defaults to NNG, null is returned only after a caller changes it.
        return when (platform) {
            ServiceCode.NNG -> {
                ServiceFactory.instance.getService(NNGProfileService)
                    .getLoungeUser(sdkConfigure.nngConfig.platformId)
            }

            else -> null
        }
    }

    fun postLoungeUser(
    ): ApiCall<SimpleLounge>? {
        return when (platform) {
            ServiceCode.NNG -> {
                ServiceFactory.instance.getService(NNGProfileService)
                    .postLoungeUser(sdkConfigure.nngConfig.platformId)
            }

            else -> null
        }
    }

    /**
     * Wraps gameId in a GameIdParam body. The Void type argument means no response body is mapped.
     */
    fun postGameId(
        gameId: String,
    ): ApiCall<Void> {
        return ServiceFactory.instance.getService(NNGProfileService)
            .postGameUser(sdkConfigure.nngConfig.platformId, GameIdParam(gameId))
    }
}
