/*
 * Popup write action that opens the feed writer on the detector's activity with the screenshot URI
 * attached.
 */
package app.screenshot

import android.net.Uri
import com.navercorp.nng.android.sdk.showWriteFeed

internal class ScreenshotSenderAction(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : () -> Unit {
    override fun invoke() {
        showWriteFeed(detector.activity, contentImageUri = uri)
    }
}
