/*
 * Turns an API error into a false result for a boolean callback, after the base handler has
 * processed the error.
 */
package app.constants

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class UserFetchErrorCallback(val callback: (Boolean) -> Unit) : ApiCallExceptionHandler() {
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        callback.invoke(false)
    }
}
