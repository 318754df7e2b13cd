/*
 * Starts the SDK with fixed ids and records every SDK load, unload and menu-code callback in
 * events. Then it runs one NNGLink call chosen by name from the launching intent. onCreate fixes
 * the order: initModule, then the listener, then the call. The call therefore runs after the
 * listener is set, and its callbacks land in events.
 */
package com.example.game

import android.app.Activity
import android.os.Bundle
import com.navercorp.nng.android.sdk.NNGCallbackListener
import com.navercorp.nng.android.sdk.NNGLink

/**
 * The example game: the game's part only. It starts the SDK, then makes the one NNGLink call that
 * the run names (intent extras "call" and "args").
 */
class ExampleGame : Activity() {

    /**
     * Callback results in arrival order, such as "loaded" or "menu:abc"; the runner prints the
     * list after the run.
     */
    val events = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NNGLink.initModule(this, PLATFORM_ID, CLIENT_ID, CLIENT_SECRET)
        NNGLink.setSdkLoadListener(object : NNGCallbackListener {
            override fun onSdkDidLoaded() { events += "loaded" }
            override fun onSdkDidUnloaded() { events += "unloaded" }
            override fun onCallInGameMenuCode(code: String) { events += "menu:$code" }
        })
        // Without a "call" extra, onCreate returns here and no NNGLink call is made; a missing
        // "args" extra becomes an empty array.
        call(intent.getStringExtra("call") ?: return, intent.getStringArrayExtra("args") ?: emptyArray())
    }

    /**
     * Arguments are read by position and parsed with toInt, toLong or toBoolean, so a non-number
     * throws NumberFormatException. For example, startBoard with no args opens board -1, and with
     * ["2"] it opens board 2. startFeed and putGameId need args[0], or they throw an index error.
     * writeFeed with no args uses the no-argument form; otherwise the missing trailing strings are
     * passed as null. An unknown name throws IllegalArgumentException.
     */
    fun call(name: String, args: Array<String>) {
        when (name) {
            "startHome" -> NNGLink.startHome(this)
            "startBoard" -> NNGLink.startBoard(this, args.getOrElse(0) { "-1" }.toInt())
            "startFeed" -> NNGLink.startFeed(this, args[0].toLong(), args.getOrElse(1) { "false" }.toBoolean())
            "writeFeed" -> if (args.isEmpty()) NNGLink.writeFeed(this)
                else NNGLink.writeFeed(this, args[0].toInt(), args.getOrNull(1), args.getOrNull(2), args.getOrNull(3))
            "startSorry" -> NNGLink.startSorry(this)
            "putGameId" -> NNGLink.putGameId(this, args[0])
            "logout" -> NNGLink.logout(this)
            "finishSdk" -> NNGLink.finishSdk()
            else -> throw IllegalArgumentException("unknown call $name")
        }
    }

    companion object {
        const val PLATFORM_ID = "example-lounge"
        const val CLIENT_ID = "example-client"
        const val CLIENT_SECRET = "example-secret"
    }
}
