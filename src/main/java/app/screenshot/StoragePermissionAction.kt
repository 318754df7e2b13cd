package app.screenshot

import android.net.Uri
import app.permission.PermissionRequester

internal class StoragePermissionAction(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : () -> Unit {
    /**
     * Confirm action when read access is missing: asks for storage permission first.
     */
    override fun invoke() {
        PermissionRequester.requestPermission(
            detector.activity, PermissionGroup.STORAGE_READ, PermissionGrantHandler(detector, uri)
        )
    }
}
