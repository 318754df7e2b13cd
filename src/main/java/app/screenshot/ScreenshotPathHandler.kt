/*
 * When a path contains "screenshot" in any case, shows the screenshot popup wired to open the feed
 * writer with the URI.
 */
package app.screenshot

import android.net.Uri

internal class ScreenshotPathHandler(
    private val detector: ScreenshotDetector,
    private val uri: Uri
) : (String) -> Unit {
    override fun invoke(path: String) {
        if (path.contains("screenshot", true)) {
            detector.showScreenshotDialog(uri, ScreenshotSenderAction(detector, uri))
        }
    }
}
