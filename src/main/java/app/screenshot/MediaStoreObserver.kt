/*
 * Watches MediaStore changes and, while detection is enabled, decides how a changed URI reaches
 * the screenshot popup. With storage read permission it reads the row's path, using the media-path
 * query from Android Q and the data-column query before Q, and passes it to a path handler that
 * checks for a screenshot. Without that permission, any image URI under the media authority opens
 * the popup with an action that first requests the permission.
 */
package app.screenshot

import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import app.permission.PermissionRequester
import app.permission.PermissionType

internal class MediaStoreObserver(
    private val detector: ScreenshotDetector,
    handler: Handler
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (uri != null && ScreenshotDetector.enabled) {
            val version = Build.VERSION.SDK_INT
            if (PermissionRequester.hasPermission(detector.activity, PermissionType.STORAGE_READ)) {
                if (version >= Build.VERSION_CODES.Q) {
                    detector.forEachMediaPath(uri, ScreenshotPathHandlerQ(detector, uri))
                } else {
                    detector.forEachDataPath(uri, LegacyScreenshotPathHandler(detector, uri))
                }
            } else {
                // Without read access the path is unknown, so any new media image triggers the dialog
                if (uri.host.equals("media", true) && uri.path?.contains("images") == true) {
                    detector.showScreenshotDialog(uri, StoragePermissionAction(detector, uri))
                }
            }
        }
    }
}
