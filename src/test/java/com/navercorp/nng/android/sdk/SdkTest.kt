/*
 * Base for all SDK tests: a Robolectric runner that, before each test, starts and resets
 * LoungeServer, signs out, clears the SDK's static holders and only then builds the example game.
 * waitFor polls the main looper's clock, so posted callbacks get to run while a test waits.
 */
package com.navercorp.nng.android.sdk

import android.os.Looper
import app.constants.AppGlobals
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.example.game.ExampleGame
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.LoungeServer
import java.time.Duration

/** Each test starts the example game, which calls NNGLink.initModule, against a fresh stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    lateinit var game: ExampleGame

    @Before
    fun startGame() {
        LoungeServer.start()
        // start comes before reset, so the records that reset clears belong to a running server.
        LoungeServer.reset()
        // Every test begins signed out; a test that needs a user signs in itself.
        NaverIdLoginSDK.logout()
        // The SDK's statics outlive a test's activity.
        CurrentActivityHolder.dialog = null
        CurrentActivityHolder.currentUser = null
        AppGlobals.pendingGameId = null
        ProgressDialogHelper.dismiss()
        // Built last, so the module setup runs on the state cleared above.
        game = Robolectric.buildActivity(ExampleGame::class.java).setup().get()
    }

    /** Lets the main looper's clock run until [done] holds; fails after 30 s. */
    fun waitFor(done: () -> Boolean) =
        assertTrue(waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() })
}
