package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.core.api.entity.JackpotBody
import com.navercorp.nng.android.sdk.api.Host
import app.mode.Scheme
import retrofit2.http.Body
import retrofit2.http.POST
import spec.ApiServiceSpec

internal object NNGAnalyticsService : ApiServiceSpec<NNGAnalyticsService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_ANALYTICS_API
    override val apiClass = ApiService::class.java

    interface ApiService {

        /**
         * It reuses the JackpotBody payload; Void means no response body is parsed, only the
         * outcome matters.
         */
        @POST("/g/v1/nng")
        fun postLog(
            @Body log: JackpotBody
        ): com.navercorp.nng.android.sdk.api.ApiCall<Void>
    }
}
