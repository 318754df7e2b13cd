package app.tracking

import android.util.Pair
import app.constants.AppGlobals
import com.navercorp.nng.android.core.jackpot.ActionIdFormatter
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.core.jackpot.TrackingEvent

object JackpotEventLogger {
    /**
     * etcData is copied into extras as given; directSend chooses DIRECT over COLLECT.
     */
    fun logEvent(event: TrackingEvent, etcData: Map<Any?, Any?>? = null, directSend: Boolean) {
        val codes = AppGlobals.codes
        val jackpotEvent = JackpotEvent()

        val actionId = ActionIdFormatter.format(event.getActionCode())
        jackpotEvent.params["action_id"] = actionId

        val sceneId = event.getSceneId()
        jackpotEvent.params["scene_id"] = sceneId

        val classifier = event.getClassifier()
        jackpotEvent.params["classifier"] = classifier

        etcData?.let {
            jackpotEvent.extras.putAll(it)
        }

        if (directSend) {
            jackpotEvent.send(JackpotSendType.DIRECT)
        } else {
            jackpotEvent.send(JackpotSendType.COLLECT)
        }
    }

    /**
     * Always sends directly. Each pair needs a non-null first and second, and a repeated key keeps
     * the last value.
     */
    fun logEventWithPairs(event: TrackingEvent, vararg pair: Pair<Any?, Any?>) {
        val map = HashMap<Any?, Any?>(pair.size)
        for (item in pair) {
            map[item.first!!] = item.second!!
        }
        logEvent(event, map, true)
    }
}
