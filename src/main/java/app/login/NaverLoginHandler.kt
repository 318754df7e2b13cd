/*
 * Holds the shared login state: a processor that must be set before session clearing or a lounge
 * user fetch does anything, an immediate callback, and a queue of callbacks waiting for a login
 * result. LoginResultNotifier later calls the immediate callback and every queued one with the
 * same value, then empties the queue.
 */
package app.login

import app.constants.LoginProcessor
import app.constants.UserFetchErrorCallback
import app.constants.UserFetchSuccessCallback
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.controller.ProfileServiceViewModel

// 네이버 로그인 상태를 관리하는 핸들러
class NaverLoginHandler {
    var processor: LoginProcessor? = null
    var callback: ((Boolean) -> Unit)? = null
    /**
     * Entries may be null; LoginResultNotifier skips them when it calls the queue, and clears the
     * whole list afterwards.
     */
    val pendingCallbacks = ArrayList<((Boolean) -> Unit)?>()

    fun clearSession() {
        processor ?: return
        CurrentActivityHolder.currentUser = null
    }

    fun addPendingCallback(callback: ((Boolean) -> Unit)?) {
        pendingCallbacks.add(callback)
    }

    fun fetchLoungeUser(callback: ((Boolean) -> Unit)) {
        // Without a processor the method returns at once, so the given callback is never called.
        processor ?: return
        ProfileServiceViewModel.instance.getLoungeUser()?.enqueue(
            UserFetchSuccessCallback(callback),
            UserFetchErrorCallback(callback)
        )
    }
}
