/*
 * Checks the screenshot flow: a new image in the media store leads to a popup offering to write a
 * post, and tapping write opens the write page with that image. Before each test, MediaRows is
 * registered under the MediaStore authority, so inserting a row notifies the SDK's observer, and a
 * later query by id returns that row. The detector's observer and the current activity are cleared
 * first, the lifecycle tracker and detector are then turned on, and the user is signed in. Other
 * tests cover detection turned off and the storage permission being asked for before the write
 * page opens.
 */
package com.navercorp.nng.android.sdk

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.View
import app.permission.PermissionType
import app.screenshot.ScreenshotDetector
import app.screenshot2.ScreenshotPopup
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent
import oblerex.ObleRexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ScreenshotTest : SdkTest() {
    /** The device's media store: keeps the inserted rows and tells observers, as MediaStore does. */
    class MediaRows : ContentProvider() {
        /**
         * Row ids are 1-based positions in this list: the first insert gives id 1, and query reads
         * rows[0].
         */
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += values!!
            // notifyChange on the new row's uri is what the SDK's observer reacts to.
            return ContentUris.withAppendedId(uri, rows.size.toLong()).also { context!!.contentResolver.notifyChange(it, null) }
        }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection!!).apply { val row = rows[ContentUris.parseId(uri).toInt() - 1]; addRow(projection.map { row.get(it) }) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Updates and deletes change nothing and report 0 rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun watchScreenshots() {
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        CurrentActivityHolder.activity = null
        // The observer may be left over from an earlier test, so it is cleared before detection is
        // turned on again.
        ScreenshotDetector.observer = null
        NNGLink.initLifecycleTracker(game)
        NNGLink.enableScreenShotDetector(true)
        // Signs the user in, so the write step needs no login.
        NaverIdLoginSDK.authenticate(game, object : OAuthLoginCallback {
            override fun onSuccess() {}
            override fun onFailure(httpStatus: Int, message: String) {}
            override fun onError(errorCode: Int, message: String) {}
        })
    }

    private fun screenshot(): Uri = game.contentResolver.insert(Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply { put(Media.RELATIVE_PATH, "Pictures/Screenshots/"); put(Media.DISPLAY_NAME, "Screenshot_1.png") })!!

    private fun tapWrite() {
        waitFor { ShadowDialog.getLatestDialog() is ScreenshotPopup }
        (ShadowDialog.getLatestDialog() as ScreenshotPopup).rootView
            .findViewById<View>(R.id.dlg_popup_screenshot_detect_write_iv)!!.performClick()
    }

    private fun assertWriteScreenWith(image: Uri) {
        waitFor { topPage() is ObleRexFragment }
        // The screenshot must be the last photo item on the write page, so the check does not
        // depend on items placed before it.
        assertEquals(image, ((topPage() as ObleRexFragment).adapter!!.photoItems.last() as PhotoUriContent).photoUri)
    }

    @Test
    fun aNewScreenshotOffersToWriteAPostWithIt() {
        shadowOf(game.application).grantPermissions(READ_MEDIA_IMAGES)
        val shot = screenshot()
        tapWrite()
        assertWriteScreenWith(shot)
    }

    @Test
    fun nothingShowsWhileDetectionIsOff() {
        shadowOf(game.application).grantPermissions(READ_MEDIA_IMAGES)
        NNGLink.enableScreenShotDetector(false)
        screenshot()
        // The predicate is always false, so this only runs the main looper for the full second, 50
        // ms at a time, giving a late popup time to appear.
        waitUntil(1000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); false }
        assertFalse(ShadowDialog.getLatestDialog() is ScreenshotPopup)
    }

    @Test
    fun withoutThePermissionItIsAskedForFirst() {
        val shot = screenshot()
        tapWrite()
        waitFor { game.fragmentManager.findFragmentByTag("LIFECYCLE_PERMISSION_FRAGMENT_TAG") != null }
        // The permission answer has not arrived yet, so the write page must not be open.
        assertFalse(topPage() is ObleRexFragment)
        shadowOf(game.application).grantPermissions(READ_MEDIA_IMAGES)
        game.fragmentManager.findFragmentByTag("LIFECYCLE_PERMISSION_FRAGMENT_TAG")
            .onRequestPermissionsResult(PermissionType.STORAGE_READ.requestCode, arrayOf(READ_MEDIA_IMAGES), intArrayOf(PERMISSION_GRANTED))
        assertWriteScreenWith(shot)
    }
}
