/*
 * Tests NNGLink.writeFeed from the first screen to the finished post. login signs in and has
 * LoungeServer mark the user as restricted or not, write opens the page in the SDK popup and waits
 * until the writable boards have loaded, and the done button is checked as the title, photos and
 * board change. Posting starts NNGStepwiseTaskService. The test builds that service from the
 * started intent, and it uploads the photo before posting the article, then opens the new article.
 */
package com.navercorp.nng.android.sdk

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.dialog.ButtonDialog
import app.login.NaverLoginHelper
import app.posting.model.FeedPost
import app.upload.PhotoUploadTask
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.views
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nng.android.sdk.api.entity.community.FeedSimpleWriteParam
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService
import oblerex.BoardContent
import oblerex.ObleRexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.LoungeServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class WriteTest : SdkTest() {
    private fun login(restricted: Boolean = false) {
        CurrentActivityHolder.activity = game
        NaverIdLoginSDK.authenticate(game, object : OAuthLoginCallback {
            override fun onSuccess() {}
            override fun onFailure(httpStatus: Int, message: String) {}
            override fun onError(errorCode: Int, message: String) {}
        })
        // The server's user record is found by the token that authenticate just created, so the
        // restriction flag belongs to this user.
        LoungeServer.user(NaverIdLoginSDK.getAccessToken()).addProperty("isRestrictBySupport", restricted)
        NaverLoginHelper.naverLoginHandler.fetchLoungeUser {}
        waitFor { CurrentActivityHolder.currentUser != null }
    }

    /** The write page in the SDK's popup, which a members-only board's join prompt may already cover. */
    private fun writePage() = CurrentActivityHolder.dialog?.window?.decorView?.let { views(it) }
        ?.filterIsInstance<ObleRexFragment>()?.lastOrNull { it.isShown }

    private fun write(boardId: Int, title: String, body: String, image: String? = null): ObleRexFragment {
        NNGLink.writeFeed(game, boardId, title, body, image)
        waitFor { writePage() != null }
        // Waiting for writeableBoards means that board and done state have settled before the test
        // looks at them.
        return writePage()!!.also { page -> waitFor { page.writeableBoards != null } }
    }

    /**
     * A 3 × 2 image, so the posted width must be 3 and the posted size the file's length.
     */
    private fun png() = File(game.cacheDir, "shot.png").also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }

    @Test
    fun writeFeedPostsThePhotoThenTheArticleAndOpensIt() {
        login()
        val png = png()
        val page = write(2, "Hello", "Body", Uri.fromFile(png).toString())
        // The photo has to load before done becomes selectable.
        waitFor { page.rv.findViewById<ImageView>(R.id.item_feed_write_photo_iv)?.drawable != null }
        assertTrue(page.doneTv.isSelected)
        page.doneTv.performClick()
        // Done only starts the service; building it from that intent and calling startCommand is
        // what runs the upload.
        val service = Robolectric.buildService(NNGStepwiseTaskService::class.java, shadowOf(game).nextStartedService)
            .create().startCommand(0, 1).get()
        waitFor { topPage() is WebViewFragment }
        val feed = LoungeServer.feeds().last()
        assertEquals(listOf("Hello", "Body", "2", "3", "${png.length()}"),
            listOf("title", "text", "boardId", "imageWidth", "imageSize").map { feed.get(it).asString })
        assertTrue(feed.get("imageUrl").asString.endsWith("/photos/1"))
        val sent = LoungeServer.requests()
        // The upload request must come before the POST to /feeds that creates the article.
        assertTrue(sent.indexOfFirst { "photo/upload" in it } < sent.indexOfFirst { it.startsWith("POST") && it.endsWith("/feeds") })
        assertTrue(sent.any { "feeds/${feed.get("feedId").asLong}/board-authority" in it })
        // No task is left running once the post has finished.
        assertTrue(service.runningTasks.isEmpty())
    }

    @Test
    fun doneStaysOffWithoutATitle() {
        login()
        val page = write(2, "", "Body")
        assertFalse(page.doneTv.isSelected)
        page.doneTv.performClick()
        // With done off, clicking it starts no service.
        assertNull(shadowOf(game).nextStartedService)
        page.rv.findViewById<EditText>(R.id.item_feed_write_title_edit_tv)!!.setText("Title")
        assertTrue(page.doneTv.isSelected)
    }

    @Test
    fun removingTheOnlyPhotoTurnsDoneOff() {
        login()
        val page = write(2, "Title", "", Uri.fromFile(png()).toString())
        assertTrue(page.doneTv.isSelected)
        waitFor { page.rv.findViewById<View>(R.id.remove_photo) != null }
        page.rv.findViewById<View>(R.id.remove_photo)!!.performClick()
        // With no body and no other photo, removing the photo leaves too little to post.
        assertFalse(page.doneTv.isSelected)
    }

    @Test
    fun aNullPhotoEntryIsSkippedAndTheOtherPhotoUploads() {
        login()
        val post = FeedPost(FeedSimpleWriteParam().apply { imageUrl = Uri.fromFile(png()).toString() })
        // A null entry next to the real photo must not stop the upload.
        post.getPhotoContents()["gone"] = null
        val task = PhotoUploadTask(Robolectric.buildService(NNGStepwiseTaskService::class.java).create().get(), post.state)
        assertTrue(task.start(post))
        // Runs the task on the calling thread, so the upload request is sent without a background
        // executor.
        task.executeOnExecutor(Runnable::run, post)
        waitFor { LoungeServer.requests().any { "photo/upload" in it } }
    }

    @Test
    fun decliningToJoinAMembersOnlyBoardLeavesNoBoard() {
        login()
        val page = write(3, "Title", "Body")
        // Cancelling the join prompt for members-only board 3 leaves the post with no board.
        ShadowDialog.getLatestDialog().cancel()
        // -1 marks that no board is chosen, so done stays off.
        assertEquals(-1, (page.adapter!!.photoItems[0] as BoardContent).boardId)
        assertFalse(page.doneTv.isSelected)
    }

    @Test
    fun writeFeedWithoutArgumentsOpensAnEmptyWriteScreen() {
        login()
        NNGLink.writeFeed(game)
        waitFor { topPage() is ObleRexFragment }
        assertFalse((topPage() as ObleRexFragment).hasWriteContent())
    }

    @Test
    fun aRestrictedUserGetsTheRestrictionDialog() {
        login(restricted = true)
        NNGLink.writeFeed(game, 2, "Title", "Body", null)
        waitFor { ShadowDialog.getLatestDialog() is ButtonDialog }
        // The restriction dialog is shown instead of a write page.
        assertNull(topPage())
    }
}
