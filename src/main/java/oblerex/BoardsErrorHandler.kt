/*
 * Handles API call errors by passing them to the base handler without extra handling.
 */
package oblerex

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class BoardsErrorHandler :ApiCallExceptionHandler(){
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)

    }

}
