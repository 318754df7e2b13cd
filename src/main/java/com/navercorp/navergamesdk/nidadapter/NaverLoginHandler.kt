package com.navercorp.navergamesdk.nidadapter

class NaverLoginHandler {
    var loginAdapterHandler: AfterLoginProcessor? = null
    var defaultLoggedInListener: ((Boolean) -> Unit)? = null
    var loggedInListeners = ArrayList<((Boolean) -> Unit)>()

    fun addTempListener(listener: ((Boolean) -> Unit)?) {
        listener?.let {
            loggedInListeners.add(it)
        }
    }

    fun addLoginAdapter(executor: AfterLoginProcessor) {
        loginAdapterHandler = executor
    }

    fun executeLoginProcess(callback: (Boolean) -> Unit) {
        loginAdapterHandler?.executeLoginProcess(callback)
    }

    fun executeLogoutProcess() {
        loginAdapterHandler?.executeLogoutProcess()
    }

    /**
     * Only a successful result triggers the login processor. Listeners are notified once its
     * callback fires.
     */
    fun run(success: Boolean) {
        if (success) {
            executeLoginProcess {
                sendResult(success)
            }
        }
    }

    /**
     * The default listener fires on every result. Queued listeners fire once and are then cleared.
     */
    fun sendResult(success: Boolean) {
        defaultLoggedInListener?.invoke(success)
        loggedInListeners.forEach { listener ->
            listener?.invoke(success)
        }
        loggedInListeners.clear()
    }
}
