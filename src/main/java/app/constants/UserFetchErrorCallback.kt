package app.constants

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class UserFetchErrorCallback(val callback: (Boolean) -> Unit) : ApiCallExceptionHandler() {
    override fun onErrors(errorCode: Int, subErrorCode: Int, errorMessage: String) {
        super.onErrors(errorCode, subErrorCode, errorMessage)
        // Any API error reports false, after the base handler has run.
        callback.invoke(false)
    }
}
