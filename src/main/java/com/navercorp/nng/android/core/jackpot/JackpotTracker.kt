/*
 * Builds one flat log map per event and then either posts it at once through the analytics service
 * or queues it in the local log store. initialize must run first. It sets the sender whose common
 * params start every log, and a later initialize replaces that sender.
 */
package com.navercorp.nng.android.core.jackpot

import app.constants.Sdk
import app.tracking.IgnoreErrorHandler
import app.tracking.JackpotLogSender
import app.tracking.NoContentCallback
import com.navercorp.nng.android.core.api.entity.JackpotBody
import com.navercorp.nng.android.sdk.api.service.nng.NNGAnalyticsService
import jackpot.storage.JackpotLogDao
import network.ServiceFactory

internal object JackpotTracker {
    private var sender: JackpotLogSender? = null

    fun initialize(sender: JackpotLogSender) {
        this.sender = sender
    }

    /**
     * The log is the sender's common params, then the event's params, then its extras (later keys win).
     * Events sent before initialize are dropped.
     */
    fun send(event: JackpotEvent, sendType: JackpotSendType) {
        val sender = sender ?: return
        val log = HashMap<String, Any>(sender.buildParams())
        // Null values are skipped, so they never erase a common param: common {a:1} and params
        // {a:2, b:null} give {a:2}.
        event.params.forEach { (key, value) -> if (value != null) log[key] = value }
        // Extra keys become strings through toString, so key 7 becomes "7" and can override a
        // param named "7"; a null key or null value is dropped.
        event.extras.forEach { (key, value) -> if (key != null && value != null) log[key.toString()] = value }
        when (sendType) {
            // A direct post sends a one-log body and uses Sdk.context to enqueue.
            JackpotSendType.DIRECT -> ServiceFactory.instance.getService(NNGAnalyticsService)
                .postLog(JackpotBody(listOf(log)))
                .enqueue(Sdk.context, NoContentCallback(), IgnoreErrorHandler)
            // Collected logs go to the store through an asynchronous insert, using Sdk.context.
            JackpotSendType.COLLECT -> JackpotLogDao.provider.getInstance(Sdk.context).insertLogAsync(log)
        }
    }
}
