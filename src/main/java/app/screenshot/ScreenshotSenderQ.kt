/*
 * Per-row handler after a grant from Q on: ignores the path and opens the feed writer with the URI
 * for each row.
 */
package app.screenshot

import android.net.Uri
import com.navercorp.nng.android.sdk.showWriteFeed

internal class ScreenshotSenderQ(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : (String) -> Unit {
    override fun invoke(path: String) {
        showWriteFeed(detector.activity, contentImageUri = uri)
    }
}
