package app.screenshot

import app.screenshot2.ScreenshotPresenter

/**
 * Holds the popup's write action.
 */
class DetectPresenter(val writeAction: () -> Unit) : ScreenshotPresenter
