/*
 * ApiCallException subtype whose message ApiCallExceptionHandler forwards instead of the default.
 */
package com.navercorp.nng.android.sdk.api.exception

class ServerErrorException(statusCode: Int, errorCode: Int, errorMessage: String) : ApiCallException(statusCode, errorCode, errorMessage)
