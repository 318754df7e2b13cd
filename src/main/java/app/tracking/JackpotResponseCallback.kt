/*
 * Hands each successful tracking response to the supplied lambda once the base class's success
 * handling has run.
 */
package app.tracking

import com.navercorp.nng.android.core.api.entity.JackpotResponse
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread

class JackpotResponseCallback(val callback: (JackpotResponse) -> Unit) : ApiCallbackForUiThread<JackpotResponse>() {
    override fun onSuccess(response: JackpotResponse) {
        super.onSuccess(response)
        callback.invoke(response)
    }
}
