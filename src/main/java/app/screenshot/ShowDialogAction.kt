/*
 * Shows the screenshot popup currently stored in the shared companion, if there is one.
 */
package app.screenshot

internal object ShowDialogAction : () -> Unit {
    override fun invoke() {
        ScreenshotDetector.dialog?.show()
    }
}
