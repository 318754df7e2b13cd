/*
 * Each constant keeps its integer errorCode in the code property.
 */
package com.navercorp.nng.android.sdk.api.exception

/**
 * Server errorCodes whose message is shown to the user as is.
 */
enum class TypeErrorCode(val code: Int) {
    NOT_WRITABLE_BOARD(400),
    MEMBERS_ONLY(403),
}
