/*
 * Checks the board list page reached through NNGLink.startBoard: feed order and paging, row taps,
 * choosing a board and joining it, and the write button. list reads the content of the popup
 * dispatcher's top record, and feeds maps its rows to feed ids. confirm waits for a ButtonDialog
 * whose message contains the given text, then presses its positive button.
 */
package com.navercorp.nng.android.sdk

import android.view.View
import android.widget.TextView
import app.banner.FeedListFragment
import app.dialog.ButtonDialog
import app.login.NaverLoginHelper
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.views
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import oblerex.ObleRexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.LoungeServer

class BoardTest : SdkTest() {

    private fun list() = CurrentActivityHolder.dialog?.dispatcher?.topRecord?.content as? FeedListFragment

    private fun feeds() = list()?.adapter?.feeds?.map { it.feed?.feedId }.orEmpty()

    /** Presses the positive button of the dialog whose message contains [text]. */
    private fun confirm(text: String) {
        // The lambda looks again each time it is called, so both the wait and the click see the
        // latest showing dialog.
        val dialog = { (ShadowDialog.getLatestDialog() as? ButtonDialog)?.takeIf { it.isShowing && text in it.messageView.text } }
        assertTrue(waitUntil { dialog() != null })
        dialog()!!.positiveButton.performClick()
    }

    /**
     * Board 0 lists 1003, 1002 and 1001 in descending id order after two /feeds requests, the
     * first page and the next one. Tapping row 1 opens a WebViewFragment.
     */
    @Test
    fun startBoardListsFeedsWithTheNextPageAndARowOpensTheArticle() {
        NNGLink.startBoard(game, 0)
        assertTrue(waitUntil { feeds() == listOf(1003L, 1002L, 1001L) })
        assertEquals(2, LoungeServer.requests().count { "/feeds?" in it })
        list()!!.recyclerView.getChildAt(1).performClick()
        assertTrue(waitUntil { topPage() is WebViewFragment })
    }

    /**
     * Replaces row 1's feed with null through copy; tapping that row must leave the feed list on
     * top.
     */
    @Test
    fun aRowWithoutItsFeedItemOpensNoArticle() {
        NNGLink.startBoard(game, 0)
        assertTrue(waitUntil { feeds() == listOf(1003L, 1002L, 1001L) })
        list()!!.adapter.apply { feeds[1] = feeds[1].copy(feed = null) }.notifyDataSetChanged()
        waitUntil(300) { false }
        list()!!.recyclerView.getChildAt(1).performClick()
        waitUntil(500) { false }
        assertTrue(topPage() is FeedListFragment)
    }

    /**
     * Board 99 falls back to all boards under the all-boards title and never sends boardId=99.
     */
    @Test
    fun unknownBoardIdListsAllBoards() {
        NNGLink.startBoard(game, 99)
        assertTrue(waitUntil { feeds().size == 3 })
        assertEquals("전체 게시판", list()!!.titleView.text.toString())
        assertFalse(LoungeServer.requests().any { "boardId=99" in it })
    }

    /**
     * Board 2 first shows 1002. Choosing Members Only through the header chooser leads through the
     * login question, the join question and the joined notice. After that, LoungeServer has a
     * member and the list shows 1003 under the Members Only title.
     */
    @Test
    fun choosingAMemberOnlyBoardAsksToJoinThenOpensIt() {
        NNGLink.startBoard(game, 2)
        assertTrue(waitUntil { feeds() == listOf(1002L) })
        list()!!.findViewById<View>(R.id.header_button)!!.performClick()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "Members Only" }.performClick()
        confirm("로그인")
        confirm("가입")
        assertTrue(waitUntil { LoungeServer.members().isNotEmpty() })
        confirm("가입했습니다")
        assertTrue(waitUntil { feeds() == listOf(1003L) })
        assertEquals("Members Only", list()!!.titleView.text.toString())
    }

    /**
     * Logs in first, so the write button opens ObleRexFragment.
     */
    @Test
    fun writeButtonOpensTheWriteScreen() {
        NaverLoginHelper.login(game) {}
        NNGLink.startBoard(game, 2)
        assertTrue(waitUntil { feeds().isNotEmpty() })
        list()!!.writeButton.performClick()
        assertTrue(waitUntil { topPage() is ObleRexFragment })
    }
}
