/*
 * Declares one HTTPS endpoint that posts a JackpotBody log to the Host.JACKPOT domain through a
 * Retrofit interface and reads a JackpotResponse.
 */
package com.navercorp.nng.android.sdk.api.service

import com.navercorp.nng.android.core.api.entity.JackpotBody
import com.navercorp.nng.android.core.api.entity.JackpotResponse
import com.navercorp.nng.android.sdk.api.Host
import app.mode.Scheme
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import spec.ApiServiceSpec

internal object JackpotService : ApiServiceSpec<JackpotService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.JACKPOT
    override val apiClass = ApiService::class.java

    interface ApiService {

        /**
         * apiMode is inserted with encoded = true, so its value goes into the path as given,
         * slashes included, without percent-encoding.
         */
        @POST("/jackpotlog{apiMode}/v1/logs")
        fun sendLog(
            @Path("apiMode", encoded = true) apiMode: String,
            @Body body: JackpotBody
        ): com.navercorp.nng.android.sdk.api.ApiCall<JackpotResponse>
    }
}
