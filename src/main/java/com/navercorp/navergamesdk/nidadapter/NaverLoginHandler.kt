/*
 * Delivers login results to listeners. A permanent default listener is called on every delivery,
 * while temporary listeners are called once and then dropped. For successful results, the
 * AfterLoginProcessor runs first, and its callback result is what listeners receive.
 */
package com.navercorp.navergamesdk.nidadapter

class NaverLoginHandler {
    var loginAdapterHandler: AfterLoginProcessor? = null
    var defaultLoggedInListener: ((Boolean) -> Unit)? = null
    /**
     * Per-attempt listeners, emptied by sendResult after each delivery.
     */
    var loggedInListeners = ArrayList<((Boolean) -> Unit)>()

    /**
     * A null listener is ignored.
     */
    fun addTempListener(listener: ((Boolean) -> Unit)?) {
        listener?.let {
            loggedInListeners.add(it)
        }
    }

    fun addLoginAdapter(executor: AfterLoginProcessor) {
        loginAdapterHandler = executor
    }

    fun executeLoginProcess(callback: (Boolean) -> Unit) {
        // If no processor is set, the callback never fires, so listeners receive nothing for this
        // success.
        loginAdapterHandler?.executeLoginProcess(callback)
    }

    fun executeLogoutProcess() {
        loginAdapterHandler?.executeLogoutProcess()
    }

    /**
     * A successful result triggers the login processor, and listeners get its result once its
     * callback fires. A failed result reaches them at once.
     */
    fun run(success: Boolean) {
        if (success) {
            executeLoginProcess {
                sendResult(it)
            }
        } else {
            sendResult(false)
        }
    }

    fun sendResult(success: Boolean) {
        defaultLoggedInListener?.invoke(success)
        loggedInListeners.forEach { listener ->
            listener?.invoke(success)
        }
        // Clearing here means each temporary listener fires once, and a later login needs a new
        // one; the default listener is kept.
        loggedInListeners.clear()
    }
}
