/*
 * Maps an action code to its log id: 1 and 2 are named, and any other code, such as 0, gives
 * "init".
 */
package com.navercorp.nng.android.core.jackpot

object ActionIdFormatter {
    /**
     * The action code is the event's priority: group events enter a scene, plain events are clicks.
     */
    fun format(actionCode: Int): String = when (actionCode) {
        1 -> "scene_enter"
        2 -> "click"
        else -> "init"
    }
}
