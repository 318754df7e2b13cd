/*
 * Entry points that show lounge UI against the activity kept in CurrentActivityHolder: the
 * write-feed and in-app browser screens, a login-required prompt, and a join prompt. The join
 * prompt's join button posts the lounge user and hands the result to LoungeJoinCallback. UI work
 * goes through runOnUiThread or postDelayedOnUi, which do nothing until initUiHandler has created
 * the main-looper handler and set isReady, so initUiHandler must be called first.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.dialog.DialogHelper
import app.login.LoginStatus
import app.login.NaverLoginHelper
import com.navercorp.nng.android.sdk.api.controller.ProfileServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge

/**
 * Looks up the popup's hidden host fragment by LIFECYCLE_FRAGMENT_TAG; returns null when there is
 * no activity or no fragment manager.
 */
internal val lifecycleFragment: Fragment?
    get() {
        if (CurrentActivityHolder.activity?.fragmentManager == null) {
            return null
        }

        val activity = CurrentActivityHolder.activity
        return activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
    }

internal fun showWriteFeed(
    activity: Activity,
    boardId: Int = 0,
    title: String = "",
    body: String = "",
    contentImageUri: Uri = Uri.EMPTY
) {
    // The activity is stored first so that helpers reading CurrentActivityHolder.activity, such as
    // requireLogin, see it.
    CurrentActivityHolder.activity = activity
    runOnUiThread(
        WriteFeedLambda(
            activity, boardId, title,
            body, contentImageUri
        )
    )
}

internal fun openInAppBrowser(activity: Activity?, url: String) {
    CurrentActivityHolder.activity = activity
    activity?.startActivity(
        Intent(activity, InAppBrowserActivity::class.java).apply {
            putExtra("URL", url)
        }
    )
}

internal fun requireLogin(context: Context, callback: (Boolean) -> Unit) {
    // Without a stored activity the callback is never invoked.
    val activity = CurrentActivityHolder.activity ?: return

    if (!LoginStatus.isLoggedIn(activity)) {
        DialogHelper.showDialog(
            activity, null, "로그인 후 이용할 수 있습니다.",
            R.string.navergame_lounge_confirm,
            { _, _ ->
                val loginCallback = LoginResultCallback(callback)
                // The confirm button throws IllegalStateException if NaverLoginHelper has no
                // instance; an existing login reports true without starting a new one.
                if (NaverLoginHelper.instance == null) {
                    throw IllegalStateException("Not Initialized NaverLogin")
                }
                if (NaverLoginHelper.isLoggedIn(context)) {
                    loginCallback.invoke(true)
                } else {
                    NaverLoginHelper.login(context, loginCallback)
                }
            },
            R.string.navergame_lounge_cancel,
            { _, _ ->
                callback.invoke(false)
            }, null, null, true
        )
    } else {
        callback.invoke(true)
    }
}

internal fun showJoinDialog(
    content: String,
    callback: (SimpleLounge) -> Unit,
    cancel: () -> Unit
) {
    val activity = CurrentActivityHolder.activity ?: return

    // cancel runs once on the cancel button or on a back press, never after the join button.
    DialogHelper.showDialog(
        activity, "가입필수", content,
        R.string.navergame_lounge_join,
        { _, _ ->
            val call = ProfileServiceViewModel.instance.postLoungeUser()

            // A null call sends nothing; API errors are shown as toasts by ApiErrorToastHandler.
            call?.enqueue(LoungeJoinCallback(callback), ApiErrorToastHandler())
        },
        R.string.navergame_lounge_cancel,
        { _, _ ->
            cancel.invoke()
        }, { invokeCancelOnDismiss(cancel, it) }, null, true
    )
}

internal fun postDelayedOnUi(
    body: () -> Unit
) {
    if (!CurrentActivityHolder.isReady) {
        return
    }

    val handler = CurrentActivityHolder.uiHandler

    // Runs body about 100 ms later on the main looper; before initUiHandler the body is dropped
    // entirely.
    handler.postDelayed({ invokeBody(body) }, 100L)
}

internal fun getCurrentActivity(): Activity? {
    return CurrentActivityHolder.activity
}

internal fun initUiHandler() {
    CurrentActivityHolder.uiHandler = Handler(Looper.getMainLooper())
    CurrentActivityHolder.isReady = true
}

// Runs the body directly on the main thread, otherwise posts it to the UI handler.
internal fun runOnUiThread(body: () -> Unit) {
    if (!CurrentActivityHolder.isReady) {
        return
    }

    // Off the main thread the body is posted and runs later, so callers must not rely on it having
    // run when this returns.
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        CurrentActivityHolder.uiHandler.post { invokeBody(body) }
        return
    }

    body.invoke()
}

private fun invokeBody(body: () -> Unit) {
    body.invoke()
}

private fun invokeCancelOnDismiss(cancel: () -> Unit, it: DialogInterface) {
    cancel.invoke()
}
