/*
 * Popup action used without read access: requests storage read permission for the detector's
 * activity, then lets PermissionGrantHandler continue with the same URI.
 */
package app.screenshot

import android.net.Uri
import app.permission.PermissionRequester
import app.permission.PermissionType

internal class StoragePermissionAction(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : () -> Unit {
    override fun invoke() {
        PermissionRequester.requestPermission(
            detector.activity, PermissionType.STORAGE_READ, PermissionGrantHandler(detector, uri)
        )
    }
}
