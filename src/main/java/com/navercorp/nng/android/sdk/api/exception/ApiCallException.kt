/*
 * IOException carrying a status code, error code and message, all three formatted into its message
 * text.
 */
package com.navercorp.nng.android.sdk.api.exception

import java.io.IOException

open class ApiCallException(
    var statusCode: Int,
    var errorCode: Int,
    var errorMessage: String = "api call error"
) : IOException(String.format("statusCode=%d, errorCode=%d, errorMessage=%s", statusCode, errorCode, errorMessage))
