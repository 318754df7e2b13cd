/*
 * For a data path containing "screenshot" in any case, shows the popup whose action opens the feed
 * writer with the URI.
 */
package app.screenshot

import android.net.Uri

internal class LegacyScreenshotPathHandler(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : (String) -> Unit {
    override fun invoke(path: String) {
        if (path.contains("screenshot", true)) {
            detector.showScreenshotDialog(uri, ScreenshotSenderAction(detector, uri))
        }
    }
}
