/*
 * Passes each successful tracking response to the given lambda after the base success handling
 * runs.
 */
package app.tracking

import com.navercorp.nng.android.core.api.entity.JackpotResponse
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread

class JackpotLogCallback(val callback: (JackpotResponse) -> Unit) : ApiCallbackForUiThread<JackpotResponse>() {
    override fun onSuccess(response: JackpotResponse) {
        super.onSuccess(response)
        callback.invoke(response)
    }
}
