package oblerex

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

/**
 * Adds nothing beyond the base handler's error handling.
 */
class BoardsErrorHandler :ApiCallExceptionHandler(){
    override fun onErrors(code: Int, subCode: Int, errorMessage: String) {
        super.onErrors(code, subCode, errorMessage)

    }

}
