package com.navercorp.nng.android.sdk

import app.constants.AppGlobals
import com.example.game.ExampleGame
import com.navercorp.nid.NaverIdLoginSDK
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.LoungeServer

/** Each test starts the example game, which calls NNGLink.initModule, against a fresh stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    lateinit var game: ExampleGame

    @Before
    fun startGame() {
        LoungeServer.start()
        LoungeServer.reset()
        NaverIdLoginSDK.logout()
        // The SDK's statics outlive a test's activity.
        CurrentActivityHolder.dialog = null
        CurrentActivityHolder.currentUser = null
        AppGlobals.name = null
        game = Robolectric.buildActivity(ExampleGame::class.java).setup().get()
    }
}
