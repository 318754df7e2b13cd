/*
 * Named status codes; the disconnected case has -1 as its code.
 */
package com.navercorp.nng.android.sdk.api

enum class TypeStatusCode(val code: Int) {
    SUCCESS(200),
    SUCCESS_PRELOAD(304),
    ERROR_SERVER(400),
    ERROR_NOT_AUTHORIZED(401),
    NETWORK_DISCONNECTED(-1),
}
