/*
 * Success callback for calls that return no body; it only runs the base handling.
 */
package app.tracking

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread

class NoContentCallback : ApiCallbackForUiThread<Void>() {
    override fun onSuccess(response: Void) {
        super.onSuccess(response)
    }
}
