/*
 * Builds the header maps sent with SDK API calls and web view loads. Both maps carry the client id
 * and secret from the platform config. Both add a Bearer Authorization header only when a current
 * activity exists and LoginStatus reports a login. Only the API map carries the composed
 * User-Agent. Every value is read again on each call, so config or login changes show up at once.
 */
package com.navercorp.nng.android.sdk.api.util.nng

import app.constants.Sdk
import app.login.LoginStatus
import com.navercorp.nng.android.sdk.getCurrentActivity

internal object NNGApiRequestHeaderUtils {
    /** Naver 인증 */
    private const val PARAM_NAVER_AUTH = "Authorization"

    /** 클라이언트 아이디 */
    private const val PARAM_NAVER_CLIENT_ID = "X-Naver-Client-Id"

    /** 클라이언트 시크릿 */
    private const val PARAM_NAVER_CLIENT_SECRET = "X-Naver-Client-Secret"

    private const val PARAM_USER_AGENT = "User-Agent"

    /**
     * The first %s takes the system http.agent property and the second takes the SDK version
     * string; two spaces separate them.
     */
    private const val USER_AGENT_FORMAT = "%s  NAVER(client; glink; 100; %s)"

    /**
     * mutableMapOf keeps insertion order, so the interceptor appends the headers in the order they
     * are put here.
     */
    fun getHeaderMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put(PARAM_USER_AGENT, plusUserAgent)
            put(PARAM_NAVER_CLIENT_ID, Sdk.platformConfig.nngConfig.clientId)
            put(PARAM_NAVER_CLIENT_SECRET, Sdk.platformConfig.nngConfig.clientSecret)
            val activity = getCurrentActivity()
            // With no current activity the login state can't be checked, so the map goes out
            // without Authorization.
            if (activity != null) {
                if (LoginStatus.isLoggedIn(activity)) {
                    put(
                        PARAM_NAVER_AUTH,
                        "Bearer " + LoginStatus.getAccessTokenOrThrow(getCurrentActivity()!!)
                    )
                }
            }
        }
    }

    /**
     * Recomputed on each read; if http.agent is unset, String.format writes the text null in its
     * place.
     */
    val plusUserAgent: String
        get() = String.format(
            USER_AGENT_FORMAT,
            System.getProperty("http.agent"),
            "1.3.8"
        )

    /**
     * Same rules as getHeaderMap, but without a User-Agent entry.
     */
    fun getWebViewHeaderMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put(PARAM_NAVER_CLIENT_ID, Sdk.platformConfig.nngConfig.clientId)
            put(PARAM_NAVER_CLIENT_SECRET, Sdk.platformConfig.nngConfig.clientSecret)
            val activity = getCurrentActivity()
            if (activity != null) {
                if (LoginStatus.isLoggedIn(activity)) {
                    put(
                        PARAM_NAVER_AUTH,
                        "Bearer " + LoginStatus.getAccessTokenOrThrow(getCurrentActivity()!!)
                    )
                }
            }
        }
    }
}
