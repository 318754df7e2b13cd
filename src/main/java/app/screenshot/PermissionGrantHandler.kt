/*
 * Receives the storage permission result for one screenshot URI. It first posts removal of the
 * permission fragment to the UI thread, whatever the result. Only when permission was granted does
 * it read the URI's rows with the reader for the current Android version and open the feed writer
 * for each row.
 */
package app.screenshot

import android.os.Build
import com.navercorp.nng.android.sdk.RemovePermissionFragmentAction
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.runOnUiThread
import android.net.Uri

internal class PermissionGrantHandler(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        CurrentActivityHolder.activity = detector.activity; runOnUiThread(RemovePermissionFragmentAction(detector.activity))
        if (granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                detector.forEachMediaPath(uri, ScreenshotSenderQ(detector, uri))
            } else {
                detector.forEachDataPath(uri, ScreenshotSenderLegacy(detector, uri))
            }
        }
    }
}
