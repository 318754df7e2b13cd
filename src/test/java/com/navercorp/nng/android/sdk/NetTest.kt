/*
 * Drives the SDK's network layer against LoungeServer and checks how replies arrive at callers.
 * Board lists travel from ArticleServiceViewModel through NNGApiResponseBodyConverter to an
 * ApiCallbackForUiThread. Failures go to an ApiCallExceptionHandler instead: an HTTP error carries
 * its status and message, a 401 also signs the user out, and a server that cannot be reached
 * counts as a network disconnection. Jackpot events are either posted to the server at once or
 * stored in the local log table.
 */
package com.navercorp.nng.android.sdk

import app.login.NaverLoginHelper
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.Boards
import com.navercorp.nng.android.sdk.api.entity.paging.Pageable
import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler
import com.navercorp.nng.android.sdk.api.exception.NetworkDisconnectedException
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import com.navercorp.nng.android.sdk.api.util.nng.converter.NNGApiResponseBodyConverter
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLoginState
import jackpot.storage.JackpotDbHelper
import jackpot.storage.JackpotLogDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import standin.LoungeServer

class NetTest : SdkTest() {
    /**
     * The callback fills the captured variable later, on the main looper, so the method returns a
     * reader rather than a value; callers poll it with waitFor until it is non-null.
     */
    private fun getBoards(handler: ApiCallExceptionHandler): () -> Boards? {
        var boards: Boards? = null
        ArticleServiceViewModel.instance.getBoards(game).enqueue(object : ApiCallbackForUiThread<Boards>() {
            override fun onSuccess(response: Boards) {
                boards = response
            }
        }, handler)
        return { boards }
    }

    @Test
    fun viewModelCallComesBackParsed() {
        val boards = getBoards(ApiCallExceptionHandler())
        waitFor { boards() != null }
        // These lists come from LoungeServer's board data; the null entry is a board view whose
        // board or name is absent.
        assertEquals(listOf("Notice", null, "Free Talk", "Members Only"), boards()!!.accessibleBoardViews!!.map { it.board?.boardName })
        // mapNotNull drops views whose board or boardId is null, so only real ids are compared.
        assertEquals(listOf(2, 3), boards()!!.writableBoardViews!!.mapNotNull { it.board?.boardId })
    }

    @Test
    fun converterTakesContentOrTheWholePageable() {
        val boards = NNGApiResponseBodyConverter<Boards>(NNGGson.get(), Boards::class.java)
        // The body wraps the object in "content", and only that part is parsed into Boards, so the
        // empty array gives size 0.
        assertEquals(0, boards.convert("""{"content":{"accessibleBoardViews":[]},"paging":{}}""")!!.accessibleBoardViews!!.size)
        val pageType = object : TypeToken<Pageable<String>>() {}.type
        // A Pageable target is parsed from the whole body, so its data field survives: ["a","b"]
        // comes back as is.
        val page = NNGApiResponseBodyConverter<Pageable<String>>(NNGGson.get(), pageType)
        assertEquals(listOf("a", "b"), page.convert("""{"content":[],"paging":{},"data":["a","b"]}""")!!.data)
        // Without the "content" wrapper, a Boards target cannot be parsed and convert throws.
        assertThrows(Exception::class.java) { boards.convert("""{"accessibleBoardViews":[]}""") }
    }

    @Test
    fun serverErrorGoesToHandlerWithItsMessage() {
        CurrentActivityHolder.activity = game
        // Only the next request to /boards fails, with 403 and a message of LoungeServer's own.
        LoungeServer.failNext(403, "/boards")
        val errors = mutableListOf<String>()
        getBoards(object : ApiCallExceptionHandler() {
            override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
                errors += "$statusCode $errorCode $errorMessage"
                // super is called after recording, so the default handling still runs; the toast
                // checked below shows the same message.
                super.onErrors(statusCode, errorCode, errorMessage)
            }
        })
        waitFor { errors.isNotEmpty() }
        // The error code equals the status here, so the line reads "403 403 …".
        assertEquals("403 403 failure asked for by the test", errors[0])
        assertEquals("failure asked for by the test", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unauthorizedLogsOut() {
        CurrentActivityHolder.activity = game
        NaverLoginHelper.login(game, null)
        // A signed-in user must exist first, or the logout that a 401 triggers cannot be observed.
        waitFor { CurrentActivityHolder.currentUser != null }
        LoungeServer.failNext(401, "/boards")
        var status = 0
        getBoards(object : ApiCallExceptionHandler() {
            override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
                // super runs before status is set, so by the time waitFor sees 401, the default
                // handling, and with it the logout, has already happened.
                super.onErrors(statusCode, errorCode, errorMessage)
                status = statusCode
            }
        })
        waitFor { status == 401 }
        assertEquals(NidOAuthLoginState.NEED_LOGIN, NaverIdLoginSDK.getState())
    }

    @Test
    fun noServerIsNetworkDisconnected() {
        // With the server stopped, the request cannot connect, and the error goes to
        // onNetworkDisconnected rather than onErrors.
        LoungeServer.stop()
        var error: Throwable? = null
        try {
            getBoards(object : ApiCallExceptionHandler() {
                override fun onNetworkDisconnected(e: Throwable?) {
                    error = e
                }
            })
            waitFor { error != null }
        } finally {
            // In finally, so the server is back even when waitFor fails the test.
            LoungeServer.start()
        }
        assertTrue(error is NetworkDisconnectedException)
    }

    @Test
    fun directEventReachesServerWithCommonParams() {
        // params and extras both end up as top-level fields of the posted log entry, next to
        // service_id and product, which the test never sets.
        JackpotEvent().apply {
            params["action_id"] = "click"
            extras["board_id"] = 7
        }.send(JackpotSendType.DIRECT)
        // LoungeServer keeps raw request bodies, and the one that carries this event is picked out
        // by its extra key.
        waitFor { LoungeServer.logs().any { "board_id" in it } }
        val body = JsonParser.parseString(LoungeServer.logs().first { "board_id" in it }).asJsonObject
        val log = body["logs"].asJsonArray[0].asJsonObject
        // asString also turns the numeric extra into text, so board_id 7 compares as "7".
        assertEquals(listOf("nng", "sdk", "click", "7"), listOf("service_id", "product", "action_id", "board_id").map { log[it].asString })
    }

    @Test
    fun collectEventIsStored() {
        // Clears the cached DAO so it is created again for this test's activity.
        JackpotLogDao.instance = null
        // AsyncTasks now run at once on the calling thread, so the row is in the table as soon as
        // send returns, with no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        JackpotEvent().apply { params["action_id"] = "collected" }.send(JackpotSendType.COLLECT)
        JackpotDbHelper(game).readableDatabase.rawQuery("SELECT log FROM jackpotlog_table", null).use {
            assertTrue(it.moveToFirst())
            // The stored JSON must hold both the event's own action_id and the common service_id.
            assertTrue("\"action_id\":\"collected\"" in it.getString(0) && "\"service_id\":\"nng\"" in it.getString(0))
        }
    }
}
