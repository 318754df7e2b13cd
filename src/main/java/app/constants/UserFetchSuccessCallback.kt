/*
 * On success, records the fetched user as the SDK's current user and then reports true to the
 * boolean callback. It is the counterpart of UserFetchErrorCallback, which reports false.
 */
package app.constants

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.SimpleUser

class UserFetchSuccessCallback(val callback: (Boolean) -> Unit) : ApiCallbackForUiThread<SimpleUser>() {
    override fun onSuccess(userdata: SimpleUser) {
        super.onSuccess(userdata)
        CurrentActivityHolder.currentUser = userdata
        callback.invoke(true)
    }
}
