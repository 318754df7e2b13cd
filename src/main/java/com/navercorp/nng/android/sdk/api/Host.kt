/*
 * Maps each backend the SDK calls to a host name for each API mode and to the call supporter used
 * for its requests. Each constant gives four hosts; the host getter looks up the current
 * ApiModeHolder.apiMode on every read, so a mode change takes effect without rebuilding anything.
 */
package com.navercorp.nng.android.sdk.api

import com.navercorp.nng.android.sdk.api.util.CommonApiCallSupporter
import com.navercorp.nng.android.sdk.api.util.NNGApiCallSupporter
import http.retrofit.ApiCallSupporter
import app.mode.ApiDomain
import app.mode.ApiMode
import app.mode.ApiModeHolder

@Suppress("MagicNumber")
enum class Host(
    val real: String,
    val rc: String,
    val stage: String,
    val dev: String,
    val apiCallSupporter: ApiCallSupporter = CommonApiCallSupporter
) : ApiDomain {

    NNG_WEB(
        real = "web.example",
        rc = "web.example",
        stage = "beta-web.example",
        dev = "dev-web.example",
        apiCallSupporter = NNGApiCallSupporter
    ),
    NNG_API(
        real = "api.example",
        rc = "api.example",
        stage = "stg.api.example",
        dev = "dev.api.example",
        apiCallSupporter = NNGApiCallSupporter
    ),
    NNG_ANALYTICS_API(
        real = "analytics.example",
        rc = "analytics.example",
        stage = "analytics.example",
        dev = "dev-analytics.example",
        apiCallSupporter = NNGApiCallSupporter
    ),
    PHOTO_INFRA_API(
        real = "photo.example",
        rc = "photo.example",
        stage = "photo.example",
        dev = "test.photo.example",
        apiCallSupporter = NNGApiCallSupporter
    ),
    JACKPOT(
        real = "jackpot.example",
        rc = "jackpot.example",
        stage = "jackpot.example",
        dev = "jackpot.example",
        apiCallSupporter = CommonApiCallSupporter
    ),
    GIPHY(
        real = "api.giphy.com",
        rc = "api.giphy.com",
        stage = "api.giphy.com",
        dev = "api.giphy.com",
        apiCallSupporter = CommonApiCallSupporter
    ),
    ;

    /**
     * Exposes the per-entry apiCallSupporter to ApiDomain; an entry that leaves it out gets
     * CommonApiCallSupporter.
     */
    override val supporter: ApiCallSupporter
        get() = apiCallSupporter

    /**
     * Built once per constant when the enum initialises; TEST and DEV both resolve to the dev
     * host.
     */
    private val hostAdressMap: MutableMap<ApiMode, String> = mutableMapOf(
        ApiMode.REAL to real,
        ApiMode.RC to rc,
        ApiMode.STAGE to stage,
        ApiMode.TEST to dev,
        ApiMode.DEV to dev,
    )

    /**
     * For example, NNG_API in STAGE mode gives "stg.api.example"; a mode with no key in the map
     * falls back to real.
     */
    override val host: String
        get() = hostAdressMap[ApiModeHolder.apiMode] ?: real
}
