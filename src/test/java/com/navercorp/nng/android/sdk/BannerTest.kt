/*
 * Checks the banner home page end to end. Each test starts a page through NNGLink with game, polls
 * it through topPage, views and waitUntil, and controls answers and failures through LoungeServer.
 * The private helpers return null, zero or empty lists instead of throwing, so predicates can be
 * polled before the banner page exists. Several tests detach and reattach a view to check that
 * attaching again adds no duplicate children.
 */
package com.navercorp.nng.android.sdk

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerFragment
import app.banner.FeedListFragment
import app.widget.RoundedImageView
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.views
import com.example.game.ExampleGameRun.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.LoungeServer

class BannerTest : SdkTest() {

    /**
     * Null whenever the top page is not a BannerFragment, including before any page opens.
     */
    private fun banner() = topPage() as? BannerFragment

    /**
     * Counts pager items, or 0 while the page, container or adapter is missing.
     */
    private fun pagerItems() = banner()?.pagerContainer?.listAdapter?.itemCount ?: 0

    /** The tappable rows of the banner list (the first RecyclerView on the page). */
    private fun rows() = banner()?.let { views(it) }.orEmpty().filterIsInstance<RecyclerView>().firstOrNull()?.let { views(it).filter(View::hasOnClickListeners) }.orEmpty()

    /**
     * With the default banners, the pager holds three items and is visible.
     */
    @Test
    fun startHomeShowsTheBannersInThePager() {
        NNGLink.startHome(game)
        assertTrue(waitUntil { pagerItems() == 3 })
        assertEquals(View.VISIBLE, banner()!!.pagerContainer!!.visibility)
    }

    /**
     * Removes the pager and adds it back at its old index; it must still hold exactly one child
     * afterwards.
     */
    @Test
    fun reattachedPagerKeepsOneViewPager() {
        NNGLink.startHome(game)
        assertTrue(waitUntil { pagerItems() == 3 })
        val pager = banner()!!.pagerContainer!!
        val parent = pager.parent as ViewGroup
        val index = parent.indexOfChild(pager)
        parent.removeView(pager)
        parent.addView(pager, index)
        assertEquals(1, pager.childCount)
    }

    /**
     * In LIST mode there are three tappable rows. The third sends menu:shop to the game, and the
     * second opens the feed list, which requests board 2.
     */
    @Test
    fun listBannerTapsReachTheGameAndOpenTheBoardList() {
        LoungeServer.useBanners("LIST")
        NNGLink.startHome(game)
        assertTrue(waitUntil { rows().size == 3 })
        rows()[2].performClick()
        assertEquals("menu:shop", game.events.last())
        rows()[1].performClick()
        assertTrue(waitUntil { topPage() is FeedListFragment })
        assertTrue(waitUntil { LoungeServer.requests().any { it.contains("feeds?boardId=2") } })
    }

    /**
     * The first child of right_container is the list, and adding it again must not put a second
     * child inside it.
     */
    @Test
    fun theBannerListKeepsOneListWhenAttachedAgain() {
        LoungeServer.useBanners("LIST")
        NNGLink.startHome(game)
        assertTrue(waitUntil { rows().size == 3 })
        val container = banner()!!.findViewById<ViewGroup>(R.id.right_container)!!
        val list = container.getChildAt(0) as ViewGroup
        container.removeView(list)
        container.addView(list)
        assertEquals(1, list.childCount)
    }

    /**
     * Padding of 10 left and right and 5 top and bottom in a 100 by 60 layout leaves the clip
     * rectangle running from (10, 5) to (90, 55). The anonymous Canvas records the clip path's
     * bounds instead of clipping.
     */
    @Test
    fun roundedBannerImagesClipInsideTheirPadding() {
        val view = RoundedImageView(game).apply { setPadding(10, 5, 10, 5); layout(0, 0, 100, 60) }
        val clip = RectF()
        view.draw(object : Canvas() { override fun clipPath(path: Path) = true.also { path.computeBounds(clip, true) } })
        assertEquals(RectF(10f, 5f, 90f, 55f), clip)
    }

    /**
     * DUAL mode shows two rows and gives both the left and the right container a width.
     */
    @Test
    fun dualShowsTheMainImageBesideTheSubList() {
        LoungeServer.useBanners("DUAL")
        NNGLink.startHome(game)
        assertTrue(waitUntil { rows().size == 2 })
        assertTrue(banner()!!.findViewById<View>(R.id.right_container)!!.width > 0)
        assertTrue(banner()!!.findViewById<View>(R.id.left_container)!!.width > 0)
    }

    /**
     * Only the next /banners request fails. Pressing the error layout's retry button loads three
     * items and hides the error container again.
     */
    @Test
    fun failedLoadShowsTheErrorLayoutAndRetryLoadsAgain() {
        LoungeServer.failNext(500, "/banners")
        NNGLink.startHome(game)
        assertTrue(waitUntil { banner()?.errorContainer?.visibility == View.VISIBLE })
        banner()!!.errorContainer!!.findViewById<View>(R.id.common_view_api_error_retry_fl)!!.performClick()
        assertTrue(waitUntil { pagerItems() == 3 })
        assertEquals(View.GONE, banner()!!.errorContainer!!.visibility)
    }

    /**
     * startSorry shows two downtime banners and never requests /banners. The count is still two
     * after a pause in which waitUntil's predicate never holds.
     */
    @Test
    fun startSorryShowsTheDowntimeBannersOnly() {
        NNGLink.startSorry(game)
        assertTrue(waitUntil { pagerItems() == 2 })
        waitUntil(500) { false }
        assertEquals(2, pagerItems())
        assertFalse(LoungeServer.requests().any { it.contains("/banners") })
    }

    /**
     * Without downtime banners, the /downtime request is still made, but no page is on top
     * afterwards.
     */
    @Test
    fun startSorryShowsNothingWithoutDowntimeBanners() {
        LoungeServer.noDowntime()
        NNGLink.startSorry(game)
        assertTrue(waitUntil { LoungeServer.requests().any { it.contains("/downtime") } })
        waitUntil(500) { false }
        assertNull(topPage())
    }
}
