package app.banner

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class RetryErrorHandler(private val onRetry: () -> Unit) : ApiCallExceptionHandler() {

    override fun onErrors(subCode:Int, errorCode: Int, errorMessage: String) {
        super.onErrors(subCode, errorCode, errorMessage)
        // Runs the same action as on success, so the flow continues after a failure.
        onRetry()
    }
}
