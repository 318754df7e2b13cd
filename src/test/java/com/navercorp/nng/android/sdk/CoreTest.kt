/*
 * Checks the NNGLink entry points and the login, preference and date helpers behind them. Tests
 * change shared state in AppGlobals, CountryUtil and CurrentActivityHolder directly and wait on
 * LoungeServer's records. The @After step clears the kept game id and the popup so that no test
 * leaks into the next one.
 */
package com.navercorp.nng.android.sdk

import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import app.constants.AfterProcess
import app.constants.AppGlobals
import app.login.BooleanCallbackAdapter
import app.login.LoginCallback
import app.login.NaverLoginHelper
import app.permission.CountryUtil
import app.permission.DateUtils
import app.prefs.UserPrefs
import com.example.game.ExampleGame
import com.navercorp.navergamesdk.nidadapter.NaverLoginAdapter
import com.navercorp.navergamesdk.nidadapter.NaverLoginHandler
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLoginState
import oblerex.ObleRexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.LoungeServer
import java.util.Date
import java.util.Locale

class CoreTest : SdkTest() {
    /**
     * Starts a Naver login with no callback and waits until the lounge user arrives.
     */
    private fun login() {
        NaverLoginHelper.login(game, null)
        waitFor { CurrentActivityHolder.currentUser != null }
    }

    @After
    fun dropKeptGameIdAndPopup() {
        AppGlobals.pendingGameId = null
        CurrentActivityHolder.dialog?.dismiss()
        // Idling the main looper lets the dismissal run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Surrounding whitespace is trimmed from each value, so the leading space and trailing newline
     * of other-lounge are dropped. The sdk_init log carries the quoted, trimmed platform id.
     */
    @Test
    fun initModuleStoresTheTrimmedConfigAndSendsTheInitEvent() {
        AppGlobals.platformConfigs.initialized = false
        assertFalse(NNGLink.checkInitialized())
        NNGLink.initModule(game, " other-lounge\n", " cid ", "\tsecret ")
        assertTrue(NNGLink.checkInitialized())
        val config = AppGlobals.platformConfigs.nngConfig
        assertEquals(listOf("other-lounge", "cid", "secret"), listOf(config.platformId, config.clientId, config.clientSecret))
        waitFor { LoungeServer.logs().any { "sdk_init" in it && "\"other-lounge\"" in it } }
    }

    /**
     * SIM kr wins over network jp and comes back upper-cased as KR. With the SIM blank and
     * initModule run in between, the network gives JP. With both blank, a ko-KR locale gives KR,
     * and a locale with no country gives XX. CountryUtil.initialized is reset before the first
     * lookup and before the locale lookups.
     */
    @Test
    fun countryCodeIsSimThenNetworkThenLocaleThenXX() {
        val phone = shadowOf(game.getSystemService(TelephonyManager::class.java))
        AppGlobals.platformConfigs.initialized = false
        CountryUtil.initialized = false
        phone.setSimCountryIso("kr")
        phone.setNetworkCountryIso("jp")
        assertEquals("KR", NNGLink.getCountryCode(game))
        phone.setSimCountryIso("")
        NNGLink.initModule(game, ExampleGame.PLATFORM_ID, "cid", "secret")
        assertEquals("JP", NNGLink.getCountryCode(game))
        CountryUtil.initialized = false
        phone.setNetworkCountryIso("")
        game.resources.configuration.setLocale(Locale("ko", "KR"))
        assertEquals("KR", NNGLink.getCountryCode(game))
        game.resources.configuration.setLocale(Locale("ko"))
        assertEquals("XX", NNGLink.getCountryCode(game))
    }

    /**
     * While logged out, putGameId keeps hero-1 and writeFeed shows a login question. Nothing
     * reaches the server until its positive button logs in; after that the user Player arrives and
     * hero-1 is posted exactly once.
     */
    @Test
    fun loginAskedByAJobBringsTheLoungeUserAndPostsTheKeptGameId() {
        NNGLink.putGameId(game, "hero-1")
        NNGLink.writeFeed(game)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(LoungeServer.gameIds().isEmpty())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonDefaultPositive)!!.performClick()
        waitFor { CurrentActivityHolder.currentUser != null }
        assertEquals("Player", CurrentActivityHolder.currentUser!!.nickname)
        waitFor { LoungeServer.gameIds() == listOf("hero-1") }
    }

    /**
     * After a login, the user and activity are cleared, and initModule alone fetches the lounge
     * user again.
     */
    @Test
    fun initModuleFetchesTheLoungeUserOfAPlayerStillLoggedIn() {
        login()
        CurrentActivityHolder.currentUser = null
        CurrentActivityHolder.activity = null
        NNGLink.initModule(game, ExampleGame.PLATFORM_ID, "cid", "secret")
        waitFor { CurrentActivityHolder.currentUser != null }
    }

    /**
     * When logged in, the game id goes straight to the server and pendingGameId stays null.
     */
    @Test
    fun putGameIdLoggedInReachesTheServer() {
        login()
        NNGLink.putGameId(game, "hero-2")
        waitFor { LoungeServer.gameIds() == listOf("hero-2") }
        assertNull(AppGlobals.pendingGameId)
    }

    /**
     * Logout returns the Naver login state to NEED_LOGIN, removes the cookie set for the web
     * domain and clears the current user.
     */
    @Test
    fun logoutDropsTokenCookiesAndUser() {
        login()
        CookieManager.getInstance().setCookie("https://web.example", "nng_token=t")
        NNGLink.logout(game)
        assertEquals(NidOAuthLoginState.NEED_LOGIN, NaverIdLoginSDK.getState())
        assertNull(CookieManager.getInstance().getCookie("https://web.example"))
        assertNull(CurrentActivityHolder.currentUser)
    }

    /**
     * finishSdk closes the popup and clears CurrentActivityHolder.dialog, and the game sees loaded
     * and then unloaded.
     */
    @Test
    fun finishSdkClosesThePopupAndTellsTheGame() {
        NNGLink.startHome(game)
        waitFor { CurrentActivityHolder.dialog?.isShowing == true }
        NNGLink.finishSdk()
        waitFor { CurrentActivityHolder.dialog == null }
        assertEquals(listOf("loaded", "unloaded"), game.events)
    }

    /**
     * With a draft on the write screen, finishSdk first shows the cancel-writing question and
     * leaves the popup open; only the positive button closes it.
     */
    @Test
    fun finishSdkAsksFirstWhenTheWriteScreenHoldsADraft() {
        login()
        NNGLink.writeFeed(game, 2, "title", "draft", null)
        waitFor { CurrentActivityHolder.dialog?.dispatcher?.topRecord?.content is ObleRexFragment }
        NNGLink.finishSdk()
        val question = ShadowDialog.getLatestDialog()
        assertEquals("글작성을 취소하시겠습니까?", question.findViewById<TextView>(R.id.contentView)!!.text.toString())
        assertTrue(CurrentActivityHolder.dialog!!.isShowing)
        question.findViewById<View>(R.id.buttonDefaultPositive)!!.performClick()
        waitFor { CurrentActivityHolder.dialog == null }
    }

    /**
     * Stores 7 under n and reads it back with a default of 0.
     */
    @Test
    fun userPrefsValuesAreReadBack() {
        UserPrefs().putValue(7, "n")
        assertEquals(7, UserPrefs().getValue("n", 0))
    }

    /**
     * 30 s ago reads as just now, 150 s as 2 minutes (rounded down), and 3 h 5 s as 3 hours. 2
     * days shows month and day, 400 days adds the year, and null gives an empty string.
     */
    @Test
    fun relativeTimes() {
        val now = System.currentTimeMillis()
        fun ago(seconds: Long) = DateUtils.toRelativeTime(Date(now - seconds * 1000))
        assertEquals(listOf("방금", "2분 전", "3시간 전"), listOf(ago(30), ago(150), ago(3 * 3600 + 5)))
        assertEquals(java.text.SimpleDateFormat("MM.dd").format(Date(now - 2 * 86400_000L)), ago(2 * 86400))
        assertEquals(java.text.SimpleDateFormat("yyyy.MM.dd").format(Date(now - 400 * 86400_000L)), ago(400 * 86400))
        assertEquals("", DateUtils.toRelativeTime(null))
    }

    /**
     * Both waiting listeners get false: the pending callback from LoginCallback.onError and the
     * temporary listener from run(false).
     */
    @Test
    fun aFailedLoginIsReportedToTheWaitingCaller() {
        val results = mutableListOf<Boolean>()
        NaverLoginHelper.naverLoginHandler.addPendingCallback { results += it }
        LoginCallback().onError(-1, "cancelled")
        NaverLoginHandler().apply { addTempListener { results += it } }.run(false)
        assertEquals(listOf(false, false), results)
    }

    /**
     * Two failures are queued for the platform's /me path. The login callback and the handler
     * listener run after AfterProcess both end with false.
     */
    @Test
    fun aLoginWhoseLoungeUserCannotBeFetchedIsReportedAsFailed() {
        repeat(2) { LoungeServer.failNext(500, "${ExampleGame.PLATFORM_ID}/me") }
        val results = mutableListOf<Boolean>()
        NaverLoginHelper.login(game) { results += it }
        NaverLoginHandler().apply { addLoginAdapter(AfterProcess()); addTempListener { results += it } }.run(true)
        waitFor { results.size == 2 }
        assertEquals(listOf(false, false), results)
    }

    /**
     * A refresh requested before the login adapter is set up and one run through
     * runWithRefreshLogin after initInstance both report false.
     */
    @Test
    fun aFailedTokenRefreshIsReportedAsFailed() {
        val results = mutableListOf<Boolean>()
        NaverLoginHelper.instance!!.requestRefreshToken(game, BooleanCallbackAdapter { results += it })
        NaverLoginAdapter.initInstance(game, "cid", "secret", AfterProcess(), null)
        shadowOf(Looper.getMainLooper()).idle()
        NaverLoginAdapter.runWithRefreshLogin(game) { results += it }
        waitFor { results.size == 2 }
        assertEquals(listOf(false, false), results)
    }
}
