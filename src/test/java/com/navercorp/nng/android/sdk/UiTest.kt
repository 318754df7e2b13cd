/*
 * Exercises the SDK popup and its helpers on the example game. The popup keeps a record stack in
 * its dispatcher: pages are pushed by NNGLink calls, popped by back, and closing the last one
 * dismisses the popup and reports loaded and unloaded to the game. Other tests cover page
 * activation after a pop, PriorityLinearLayout's weighted width, the button dialog's dismiss
 * listener, the progress dialog's single window and the storage-permission request, whose answer
 * is delivered by hand through HostFragment.
 */
package com.navercorp.nng.android.sdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManagerGlobal
import android.widget.LinearLayout
import android.widget.TextView
import app.banner.BannerFragment
import app.banner.FeedListFragment
import app.base.AddViewAction
import app.base.BaseStackView
import app.base.CreateRecordAction
import app.base.HostFragment
import app.dialog.DialogHelper
import app.permission.PermissionRequester
import app.permission.PermissionType
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper
import com.navercorp.nng.android.sdk.ui.custom.PriorityLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class UiTest : SdkTest() {

    @Test
    fun popupPushesPopsByBackAndClosesTellingTheGame() {
        NNGLink.startHome(game)
        assertTrue(waitUntil { topPage() is BannerFragment })
        val popup = CurrentActivityHolder.dialog!!
        // With one page on the stack there is nothing to go back to, so the back button is hidden.
        assertEquals(View.GONE, popup.backButton.visibility)

        NNGLink.startBoard(game, 2)
        // Back while the load's progress shows only closes the progress.
        assertTrue(waitUntil { topPage() is FeedListFragment && !ProgressDialogHelper.isShowing })
        // The board page sits above home, so there are two records.
        assertEquals(2, popup.dispatcher.recordStack.size)
        assertEquals(View.VISIBLE, popup.backButton.visibility)

        popup.backButton.performClick()
        assertTrue(waitUntil { topPage() is BannerFragment })
        assertEquals(1, popup.dispatcher.recordStack.size)

        popup.closeButton.performClick()
        assertTrue(waitUntil { CurrentActivityHolder.dialog == null })
        // The game sees both events, in this order: loaded when the popup opened and unloaded when
        // it closed.
        assertEquals(listOf("loaded", "unloaded"), game.events)
    }

    /** A page that counts its activations. */
    private class Page(context: Context) : BaseStackView(context) {
        /**
         * Counts onActivated calls, so a test can tell whether a pop reactivated the page below.
         */
        var activations = 0
        /**
         * A null view is enough, since only activation is observed.
         */
        override fun createView(inflater: LayoutInflater): View? = null
        override fun onLoadState(savedInstanceState: Bundle?) {}
        override fun onPendingData(rawData: Any?) {}
        override fun onDeactivated() {}
        override fun onActivated() { activations++ }
    }

    @Test
    fun replaceOnAnEmptyStackThenPoppingThePageAboveActivatesIt() {
        val below = Page(game)
        val popup = createPopupDialog(game).also { CurrentActivityHolder.dialog = it }
        // Seeds the empty stack with one record for below, through add-view and create-record
        // actions on the popup's content view.
        popup.dispatcher.replace { s -> s.records.add(AddViewAction(below, popup.contentView, s)); s.records.add(CreateRecordAction(s, below.getTagName())) }
        popup.show()
        showPopupPage(game, null) { Page(game) }
        waitFor { popup.dispatcher.recordStack.size == 2 }
        // Read after the push, so only the activation caused by the pop is counted.
        val activations = below.activations
        popup.onBackPressed()
        waitFor { popup.dispatcher.recordStack.size == 1 }
        // Popping the upper page must activate the page below exactly once more.
        assertEquals(activations + 1, below.activations)
    }

    @Test
    fun priorityRowFitsTheWeightedChildWithItsMargins() {
        val row = PriorityLinearLayout(game)
        row.addView(View(game), LinearLayout.LayoutParams(100, 10))
        val weighted = View(game)
        row.addView(weighted, LinearLayout.LayoutParams(200, 10, 1f).apply { leftMargin = 10; rightMargin = 10 })
        // With at most 300 px, the fixed child takes 100 and the weighted child's margins take 20,
        // so the weighted child shrinks from 200 to 300 − 100 − 20 = 180.
        row.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(180, weighted.measuredWidth)
        row.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // With 1000 px, everything fits at its own size, and the row is 100 + 200 + 10 + 10 = 320
        // wide.
        assertEquals(320, row.measuredWidth)
    }

    @Test
    fun windowCloseOnTheLastPageDismissesThePopupAndItsKeyboardDetector() {
        NNGLink.startHome(game)
        assertTrue(waitUntil { topPage() is BannerFragment })
        val popup = CurrentActivityHolder.dialog!!
        // With one page on the stack, dismissOrPop has nothing to pop, so it dismisses.
        popup.dismissOrPop()
        assertTrue(waitUntil { CurrentActivityHolder.dialog == null })
        // The keyboard detector must be closed together with the popup.
        assertFalse(popup.keyboardDetector.isShowing)
    }

    @Test
    fun buttonDialogKeepsTheCallersDismissListener() {
        var dismissed = false
        val dialog = DialogHelper.showDialog(game, null, "leave?", R.string.common_dialog_confirm, null,
            R.string.common_dialog_cancel, null, null, { dismissed = true }, false)
        dialog.positiveButton.performClick()
        // Runs the looper for up to 100 ms, so a dismiss posted for later can still reach the
        // listener.
        waitUntil(100) { dismissed }
        assertTrue(dismissed)
    }

    @Test
    fun progressShownTwiceIsGoneAfterOneDismiss() {
        NNGLink.startHome(game)
        assertTrue(waitUntil { topPage() is BannerFragment && !ProgressDialogHelper.isShowing })
        // Counts the PopupWindow roots known to the window manager, so windows are counted however
        // they were added.
        fun popups() = WindowManagerGlobal.getInstance().viewRootNames.count { it.startsWith("PopupWindow") }
        val before = popups()
        ProgressDialogHelper.show(game)
        ProgressDialogHelper.show(game)
        // Advances the main looper by 400 ms before counting, so the count holds whether show adds
        // its window at once or after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Two shows give one window, not two.
        assertEquals(before + 1, popups())
        ProgressDialogHelper.dismiss()
        // One dismiss is enough to remove it.
        assertEquals(before, popups())
    }

    /**
     * Stays null until the permission callback answers, which lets a test see that no answer has
     * come yet.
     */
    private var result: Boolean? = null

    /** Asks for the storage permission as the screenshot popup does, and answers with [grant]. */
    private fun requestStorage(grant: Int) {
        PermissionRequester.requestPermission(game, PermissionType.STORAGE_READ) { result = it }
        // The predicate is always false, so this only gives the request 300 ms to be issued.
        waitUntil(300) { false }
        // Robolectric records the system's permission request as a started activity that carries
        // the requested names.
        val asked = shadowOf(game).nextStartedActivity.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked?.toList())
        (game.fragmentManager.findFragmentByTag("LIFECYCLE_PERMISSION_FRAGMENT_TAG") as HostFragment)
            .onRequestPermissionsResult(PermissionType.STORAGE_READ.requestCode, PermissionType.STORAGE_READ.permissions, intArrayOf(grant))
    }

    @Test
    fun permissionGrantAnswersTrue() {
        requestStorage(PackageManager.PERMISSION_GRANTED)
        assertEquals(true, result)
        assertEquals(game.getString(R.string.common_permission_grant_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permissionDenialOffersSettingsAndLaterAnswersFalse() {
        requestStorage(PackageManager.PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(game.getString(R.string.common_dialog_settings), dialog.findViewById<TextView>(R.id.buttonDefaultNegative)!!.text)
        // A denial first shows the settings dialog; the callback gets no answer until that dialog
        // is answered.
        assertNull(result)
        dialog.findViewById<TextView>(R.id.buttonDefaultPositive)!!.performClick()
        // Pressing the dialog's positive button answers false.
        assertEquals(false, result)
    }
}
