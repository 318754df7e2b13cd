/*
 * Builds tracking events from a TrackingEvent's action, scene and classifier, plus optional extra
 * data. Each event is sent either immediately or for collection.
 */
package app.tracking

import android.util.Pair
import com.navercorp.nng.android.core.jackpot.ActionIdFormatter
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.core.jackpot.TrackingEvent

object JackpotEventLogger {
    fun logEvent(event: TrackingEvent, etcData: Map<Any?, Any?>? = null, directSend: Boolean) {
        val jackpotEvent = JackpotEvent()

        // The action code is passed through ActionIdFormatter; scene and classifier are stored as
        // returned.
        jackpotEvent.params["action_id"] = ActionIdFormatter.format(event.getActionCode())
        jackpotEvent.params["scene_id"] = event.getSceneId()
        jackpotEvent.params["classifier"] = event.getClassifier()

        etcData?.let {
            jackpotEvent.extras.putAll(it)
        }

        if (directSend) {
            jackpotEvent.send(JackpotSendType.DIRECT)
        } else {
            jackpotEvent.send(JackpotSendType.COLLECT)
        }
    }

    fun logEventWithPairs(event: TrackingEvent, vararg pair: Pair<Any?, Any?>) {
        val map = HashMap<Any?, Any?>(pair.size)
        for (item in pair) {
            // Both parts of every pair must be non-null or the !! throws; a later pair with an
            // equal key replaces an earlier one.
            map[item.first!!] = item.second!!
        }
        // Pair-based events always use direct sending.
        logEvent(event, map, true)
    }
}
