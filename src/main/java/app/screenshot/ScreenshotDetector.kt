/*
 * Reacts to a newly stored image by reading its path from MediaStore, and shows a screenshot popup
 * whose presenter runs a supplied write action. The companion holds state shared by all instances:
 * the observer, the currently stored popup, a logger, and an enabled flag that the observer
 * checks. Below Android Q, path queries use the DATA column; from Q on they join RELATIVE_PATH and
 * DISPLAY_NAME. Each query calls the given handler once per row, and failures are logged and
 * swallowed.
 */
package app.screenshot

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import logging.TagLogger
import app.screenshot2.PreviewModel
import app.screenshot2.ScreenshotPopup
import app.tracking.SdkGroupEvent
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType

class ScreenshotDetector(val activity: Activity) {

    companion object {
        internal var observer: MediaStoreObserver? = null

        @JvmField
        internal var dialog: Dialog? = null
        internal val logger = TagLogger("ScreenshotDetector")
        internal var enabled = true
    }

    internal fun showScreenshotDialog(uri: Uri, writeAction: () -> Unit, ) {
        // Only one popup shows at a time; a detection while it is showing is dropped and sends no
        // tracking event.
        if (dialog?.isShowing == true ) {
            return
        }
        // A finishing activity gets no popup, yet the event below is still sent and dialog is
        // reset to null.
        val screenshotDialog = if (!activity.isFinishing) ScreenshotPopup(activity).apply {
            data = PreviewModel(uri.toString())
            this.presenter = DetectPresenter(writeAction)
            show()
        } else null

        // Report the screenshot scene entry
        val event = SdkGroupEvent.SCREENSHOT
        val params = HashMap<String, String>()
        val jackpotEvent = JackpotEvent()
        jackpotEvent.params.put("action_id", "scene_enter")
        jackpotEvent.params.put("scene_id", event.sceneId)
        jackpotEvent.params.put("classifier", event.classifier)
        jackpotEvent.extras.putAll(params)
        jackpotEvent.send(JackpotSendType.DIRECT)
        // Stored last, so the isShowing check above sees this popup on the next detection.
        dialog = screenshotDialog
    }

    internal fun forEachDataPath(uri: Uri, function: (String) -> Unit) {
        try {
            val cursor = activity.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            ) ?: return
            cursor.use {
                val dataColIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    function(cursor.getString(dataColIndex))
                }
            }
        } catch (ex: Exception) {
            logger.logError(ex, ex.message)
        }
    }

    internal fun forEachMediaPath(uri: Uri, function: (String) -> Unit) {
        // RELATIVE_PATH exists only from Android Q, which matches the Q-only callers.
        val projection = arrayOf(Media.DISPLAY_NAME, Media.RELATIVE_PATH)
        try {
            val cursor = activity.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            ) ?: return
            cursor.use {
                val displayNameColIndex = cursor.getColumnIndex(Media.DISPLAY_NAME)
                val relativePathColIndex = cursor.getColumnIndex(Media.RELATIVE_PATH)
                while (cursor.moveToNext()) {
                    val displayName = cursor.getString(displayNameColIndex)
                    // Joins folder and file name. For example, "Pictures/Screenshots/" plus
                    // "a.png" gives "Pictures/Screenshots/a.png", so a matching folder name or
                    // file name both pass the handlers' checks.
                    function(
                        cursor.getString(
                            relativePathColIndex
                        ) + displayName
                    )
                }
                cursor.close()
            }
        } catch (ex: Exception) {
            logger.logException(ex)
        }
    }
}
