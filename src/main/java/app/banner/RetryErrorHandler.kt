/*
 * After the base error handling, runs the given no-argument callback once for each error reported.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class RetryErrorHandler(private val onRetry: () -> Unit) : ApiCallExceptionHandler() {

    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        onRetry()
    }
}
