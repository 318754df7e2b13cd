/*
 * Serves as the static entry point of the SDK. initModule must run first: it sets up Sdk, logging,
 * screen and country data, Jackpot tracking and the lifecycle tracker, then posts InitModuleAction
 * to the UI thread. Most screen-opening calls share one pattern: they require a NaverLoginHelper
 * instance, request a token refresh, and in the callback store the caller in
 * CurrentActivityHolder.activity before posting a UI action. CurrentActivityHolder is the shared
 * state that holds the activity, the listener and the popup dialog. The lifecycle tracker keeps a
 * single MediaStore screenshot observer in ScreenshotDetector.observer, registered on foreground
 * and removed on background.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Pair
import com.navercorp.nng.android.core.jackpot.JackpotTracker
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.controller.BannerServiceViewModel
import com.navercorp.nng.android.sdk.api.controller.ProfileServiceViewModel
import app.constants.AppGlobals
import app.constants.Sdk
import app.permission.CountryUtil
import app.permission.ScreenUtilInitializer
import app.base.AppLifecycleTracker
import logging.LogManager
import logging.TagLogger
import app.login.BooleanCallbackAdapter
import app.login.LoginStatus
import app.login.NaverLoginHelper
import app.mode.ApiModeHolder
import app.screenshot.MediaStoreObserver
import app.screenshot.ScreenshotDetector
import app.screenshot.ShowDialogAction as ScreenshotShowDialogAction
import app.tracking.JackpotLogSender
import app.tracking.SdkInitEvent
import app.tracking.JackpotEventLogger
import app.tracking.NoContentCallback
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import kotlin.jvm.internal.Ref

/**
 * NNG SDK 진입점.
 */
object NNGLink {
  private val logger = TagLogger("NNGLink")
  /**
   * Created once per process by initLifecycleTracker and reused afterwards, so later activities
   * re-register this same instance instead of adding new ones.
   */
  private var lifeCycleTracker: AppLifecycleTracker? = null

  /**
   * initModule 이 이전에 호출됐는지 확인.
   */
  @JvmStatic
  fun checkInitialized(): Boolean = AppGlobals.platformConfigs.initialized

  /**
   * 스크린샷 감지 기능 사용 여부 설정.
   */
  @JvmStatic
  fun enableScreenShotDetector(enable: Boolean) {
    // The flag is read through the class, so it applies to every ScreenshotDetector instance.
    ScreenshotDetector.enabled = enable
  }

  /**
   * 로그아웃 처리.
   */
  @JvmStatic
  fun logout(context: Activity) {
    // The activity is stored before the instance check, so it is kept even when the call then
    // throws.
    CurrentActivityHolder.activity = context
    // Without a NaverLoginHelper instance, logout throws IllegalStateException instead of doing
    // nothing.
    if (NaverLoginHelper.instance == null) {
      throw IllegalStateException("Not Initialized NaverLogin")
    }
    NaverLoginHelper.logout(context)
  }

  /**
   * 국가 코드 반환.
   */
  @JvmStatic
  fun getCountryCode(context: Activity): String? {
    // Before initModule the country table has not been loaded, so it is loaded here from the given
    // activity.
    if (!checkInitialized()) {
      CountryUtil.loadCountryCodes(context)
    }
    // A null country code is returned as an empty string.
    return if (CountryUtil.getCountryCode(context) == null) "" else CountryUtil.getCountryCode(context)
  }

  /**
   * SDK 버전 명시.
   */
  @JvmStatic
  fun getSdkVersionName(): String = "1.3.8"

  /**
   * SDK 초기화.
   *
   * @param clientId 네이버 클라이언트 Id.
   */
  @JvmStatic
  @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
  fun initModule(context: Activity,
                 platformId: String,
                 clientId: String,
                 clientSecret: String) {
    // Sets up the UI handler before anything in this method posts to the UI thread.
    initUiHandler()

    val applicationContext = context.applicationContext
    // Credentials are trimmed, so surrounding whitespace is dropped. Sdk receives the application
    // context rather than the Activity.
    Sdk.initialize(
      applicationContext,
      clientId.trim(),
      clientSecret.trim(),
      platformId.trim(),
    )
    // Always selects the "real" configuration; initModule chooses no other mode.
    NNGConfigWrapper.configuration("real")
    LogManager.initialize()

    ScreenUtilInitializer.init(context.applicationContext)
    CountryUtil.loadCountryCodes(context.applicationContext)
    initLifecycleTracker(context)

    // Tracking is initialized before the first event is logged. The init event sends the trimmed
    // platformId, read back from Sdk.platformConfig, under the key lounge_id.
    JackpotTracker.initialize(JackpotLogSender(context.applicationContext))
    JackpotEventLogger.logEventWithPairs(SdkInitEvent.INIT_TRACKING,
      Pair<Any?, Any?>("lounge_id", Sdk.platformConfig.nngConfig.platformId),
    )

    // Stored before posting, because InitModuleAction runs later on the UI thread.
    CurrentActivityHolder.activity = context
    runOnUiThread(InitModuleAction)
    logger.debug("initialized success : ApiMode(${ApiModeHolder.apiMode}))")
  }

  /**
   * 로그인 확인 후 커뮤니티 홈 화면 열기.
   */
  @JvmStatic
  fun startHome(context: Activity) {
    // The Boolean from the refresh is ignored, so the home page is posted whatever the callback
    // receives.
    val onLoad = { _: Boolean ->
      CurrentActivityHolder.activity = context
      runOnUiThread(ShowHomePageAction(context, replace = false))
    }
    // A null instance makes the safe call yield null, which reaches the throw.
    NaverLoginHelper.instance?.requestRefreshToken(context, BooleanCallbackAdapter(onLoad))
            ?: throw IllegalStateException("Not Initialized NaverLogin")
    logger.debug("call starthome")
  }

  /**
   * 피드 쓰기 화면 열기.
   */
  @JvmStatic
  fun writeFeed(context: Activity,
                boardId: Int,
                title: String?,
                content: String?,
                imageUri: String?) {
    // Null arguments are replaced here so that WriteFeedLambda only receives non-null values.
    val safeTitle = title.orEmpty()
    val safeBody = content.orEmpty()
    val safeImageUri = Uri.parse(imageUri.orEmpty())

    CurrentActivityHolder.activity = context
    // The login check and the restriction check both happen inside WriteFeedLambda when it runs on
    // the UI thread.
    runOnUiThread(
            WriteFeedLambda(context, boardId, safeTitle, safeBody, safeImageUri))
  }

  /**
   * 피드 쓰기 화면 열기.
   */
  @JvmStatic
  fun writeFeed(context: Activity) {
    // This overload goes straight to showWriteFeed, with no preset board, title, content or image.
    showWriteFeed(context)
  }

  /**
   * 로그인 확인 후 피드 화면 열기.
   */
  @JvmStatic
  fun startFeed(context: Activity, feedId: Long, isTempFeedId: Boolean) {
    // The label lets the temp-id branch return early from the callback when getFeedId gives no
    // call.
    val onLoad = onLoad@{ _: Boolean ->
      CurrentActivityHolder.activity = context

      // One shared reference is handed to both the open-article action and the task.
      val viewModelRef = Ref.ObjectRef<ArticleServiceViewModel>()
      viewModelRef.element = ArticleServiceViewModel.instance
      val openArticle = OpenArticleAction(viewModelRef, context, feedId, false)
      val fetcher = ArticleFetchTask(viewModelRef, feedId, context, openArticle)

      if (isTempFeedId) {
        // 임시 피드 Id 는 실제 피드 Id 를 먼저 조회
        val articleFeedCall = viewModelRef.element.getFeedId(feedId) ?: return@onLoad
        // If getFeedId returns null, the callback ends above and nothing opens. Otherwise the
        // resolved id goes to ObleRexDataObserver wrapping the fetcher, and failures go to
        // PostNotFoundHandler.
        articleFeedCall.enqueue(ObleRexDataObserver(fetcher),
                PostNotFoundHandler())
      } else {
        // For a real feed id the fetch runs directly inside the callback, without going through
        // runOnUiThread.
        fetcher.invoke()
      }
    }

    // checkNotNull throws IllegalStateException with the same message that the other entry points
    // use.
    checkNotNull(NaverLoginHelper.instance) { "Not Initialized NaverLogin" }
            .requestRefreshToken(context, BooleanCallbackAdapter(onLoad))
    logger.debug("call startFeed")
  }

  /**
   * 로그인 확인 후 Sorry 배너 조회해서 표시.
   */
  @JvmStatic
  fun startSorry(context: Activity) {
    // Only the banner request is made here. SorryBannerObserver gets SorryPopupAction to show on
    // success, and SorryBannerFailCallback handles failure.
    val onLoad = { _: Boolean ->
      CurrentActivityHolder.activity = context
      val sorryPopup = SorryPopupAction(context)
      BannerServiceViewModel.instance.getSorryBanner()
              .enqueue(SorryBannerObserver(sorryPopup), SorryBannerFailCallback())
    }
    checkNotNull(NaverLoginHelper.instance) { "Not Initialized NaverLogin" }
            .requestRefreshToken(context, BooleanCallbackAdapter(onLoad))
    logger.debug("call startSorry")
  }

  /**
   * 로그인 상태면 게임 Id 전송, 아니면 보관.
   */
  @JvmStatic
  fun putGameId(activity: Activity, gameId: String) {
    // When not logged in, the id is only kept in AppGlobals.pendingGameId and no request is made.
    if (!LoginStatus.isLoggedIn(activity)) {
      AppGlobals.pendingGameId = gameId
      return
    }

    // When postGameId returns null, nothing is sent and no error handler runs.
    val call = ProfileServiceViewModel.instance.postGameId(gameId)
            ?: return
    call.enqueue(NoContentCallback(), PostGameIdErrorHandler())
  }

  /**
   * 콜백 리스너 설정.
   */
  @JvmStatic
  fun setSdkLoadListener(listener: NNGCallbackListener) {
    // CurrentActivityHolder has a single slot, so a new listener replaces the previous one.
    CurrentActivityHolder.listener = listener
  }

  /**
   * 로그인 확인 후 게시판 화면 열기.
   */
  @JvmStatic
  fun startBoard(context: Activity, boardId: Int) {
    // Follows the same refresh-then-post pattern as startHome and opens BoardStartAction for
    // boardId.
    val onLoad = { _: Boolean ->
      CurrentActivityHolder.activity = context
      runOnUiThread(BoardStartAction(context, boardId))
    }
    checkNotNull(NaverLoginHelper.instance) { "Not Initialized NaverLogin" }
            .requestRefreshToken(context, BooleanCallbackAdapter(onLoad))
    logger.debug("call startBoard")
  }

  /**
   * 라이프사이클 추적 등록 후 스크린샷 감지 시작.
   */
  @JvmStatic
  fun initLifecycleTracker(activity: Activity) {
    if (lifeCycleTracker == null) {
      // The anonymous tracker captures the activity from the first call only.
      lifeCycleTracker = object : AppLifecycleTracker(activity) {
        // The observer is registered only when none is stored, so repeated foreground events keep
        // a single observer.
        override fun onForeground(activity: Activity) {
          activity?.let {
            val detector = ScreenshotDetector(it)
            val detectorLogger = ScreenshotDetector.logger
            detectorLogger.debug("screenshot detector start")
            if (ScreenshotDetector.observer == null) {
              detectorLogger.debug("screenshot detector register")
              val contentResolver = detector.activity.contentResolver
              val handler = Handler(Looper.getMainLooper())
              val observer = MediaStoreObserver(detector, handler)
              // The second argument, notifyForDescendants = true, also reports changes under
              // sub-URIs of the external images collection.
              contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                      observer)
              ScreenshotDetector.observer = observer
            }
            ScreenshotDetector(it)
            postDelayedOnUi(ScreenshotShowDialogAction)
          }
          // A popup still held in CurrentActivityHolder is shown again through ReshowPopupAction
          // after the app returns to the foreground.
          if (CurrentActivityHolder.dialog != null)
            postDelayedOnUi(ReshowPopupAction)
        }

        // Reverses the foreground step: unregisters the stored observer and clears the field so
        // the next foreground registers a fresh one. Both dialogs are hidden, not dismissed.
        override fun onBackground(activity: Activity) {
          activity?.let {
            val detector = ScreenshotDetector(it)
            val detectorLogger = ScreenshotDetector.logger
            detectorLogger.debug("screenshot detector stop")
            val observer = ScreenshotDetector.observer
            if (observer != null) {
              detectorLogger.debug("screenshot detector unregister")
              detector.activity.contentResolver.unregisterContentObserver(observer)
            }
            ScreenshotDetector.observer = null
            ScreenshotDetector(it)
            ScreenshotDetector.dialog?.hide()
          }
          CurrentActivityHolder.dialog?.hide()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
      }
    }
    // Unregistering before registering keeps the same tracker from being added twice when this
    // method is called again.
    activity.application.unregisterActivityLifecycleCallbacks(lifeCycleTracker)
    activity.application.registerActivityLifecycleCallbacks(lifeCycleTracker)
    // Registers right away for the calling activity, as onForeground would. The null check
    // prevents a second observer when one is already stored.
    val detector = ScreenshotDetector(activity)
    val detectorLogger = ScreenshotDetector.logger
    detectorLogger.debug("screenshot detector start")
    if (ScreenshotDetector.observer == null) {
      detectorLogger.debug("screenshot detector register")
      val contentResolver = detector.activity.contentResolver
      val handler = Handler(Looper.getMainLooper())
      val observer = MediaStoreObserver(detector, handler)
      contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
      ScreenshotDetector.observer = observer
    }
  }

  @JvmStatic
  fun finishSdk() {
    // The dismissal runs later on the UI thread, not during this call.
    runOnUiThread(ConditionalDismissAction(false))
    logger.debug("call unloadSdk")
  }
}
