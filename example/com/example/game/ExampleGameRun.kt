/*
 * Launches ExampleGame under Robolectric with the call and comma-separated args taken from system
 * properties. The main looper is then idled for five seconds so that SDK results posted back can
 * run. Afterwards it reads the showing popup's view tree to print the top page, the visible texts
 * and the URLs of any web views. It also prints the game's recorded events and the requests
 * LoungeServer received. LoungeServer.start() runs before the activity is built, so calls made
 * during onCreate have somewhere to go.
 */
package com.example.game

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.base.BaseStackView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.LoungeServer

/**
 * Runs the example game under Robolectric against the lounge stand-in server:
 *   mvn test -Dtest=ExampleGameRun -Dcall=startBoard -Dargs=2
 * and reports what the SDK put on screen and what it sent.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleGameRun {

    @Test
    fun run() {
        LoungeServer.start()
        val call = System.getProperty("call", "startHome")
        // Splits on commas and drops empty pieces: "" gives [], "7,true" gives ["7","true"], and
        // "a,,b" gives ["a","b"].
        val args = System.getProperty("args", "").split(',').filter { it.isNotEmpty() }.toTypedArray()
        val intent = Intent().putExtra("call", call).putExtra("args", args)
        // setup() drives the activity through create, start and resume, so the chosen call runs
        // inside this line.
        val game = Robolectric.buildActivity(ExampleGame::class.java, intent).setup().get()
        // The condition is always false, so the wait always lasts the full 5000 ms.
        waitUntil(5000) { false }
        println("== $call ${args.joinToString(" ")}")
        println("page: ${topPage()?.javaClass?.simpleName}")
        println("texts: ${screenTexts()}")
        // Prints the current URL of every WebView in the popup's tree, in tree order.
        popup()?.window?.decorView?.let { views(it) }?.filterIsInstance<WebView>()?.forEach { println("web page: ${it.url}") }
        println("game events: ${game.events}")
        println("sent: ${LoungeServer.requests()}")
    }

    companion object {
        /** Runs the main looper, letting the SDK's background calls come back, until [done] or [millis]. */
        fun waitUntil(millis: Long = 5000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                // Idling runs every task posted to the main looper before done is checked.
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                Thread.sleep(20)
            }
            // One last check after the deadline, so a result that arrived during the final sleep
            // still counts.
            return done()
        }

        /**
         * A dismissed latest dialog yields null, so every helper below then reports nothing.
         */
        fun popup(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        /** The page on top of the popup's stack: the last shown page in view order. */
        fun topPage(): BaseStackView? = popup()?.window?.decorView?.let { views(it) }
            ?.filterIsInstance<BaseStackView>()?.lastOrNull { it.isShown }

        /**
         * Only shown TextViews count, in tree order, with blank texts dropped.
         */
        fun screenTexts(): List<String> = popup()?.window?.decorView?.let { views(it) }.orEmpty()
            .filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

        /**
         * Depth-first preorder: a root with children A (holding B) and C gives [root, A, B, C].
         */
        fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
    }
}
