/*
 * ExampleGame's implementation records each callback as an event string, with "menu:" before
 * codes.
 */
package com.navercorp.nng.android.sdk

/**
 * Implemented by the game to hear when the SDK popup loads and unloads, and when a banner asks for
 * an in-game menu.
 */
interface NNGCallbackListener {
    fun onSdkDidLoaded()
    fun onSdkDidUnloaded()
    fun onCallInGameMenuCode(code: String)
}
