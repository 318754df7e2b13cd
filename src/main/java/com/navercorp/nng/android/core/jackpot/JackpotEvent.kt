/*
 * Mutable params and extras; on send, JackpotTracker drops their null values.
 */
package com.navercorp.nng.android.core.jackpot

class JackpotEvent {
    val params: MutableMap<String, Any?> = HashMap()
    val extras: MutableMap<Any?, Any?> = HashMap()

    fun send(sendType: JackpotSendType) {
        JackpotTracker.send(this, sendType)
    }
}
