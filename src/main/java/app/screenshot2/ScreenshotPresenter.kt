package app.screenshot2

/**
 * What the screenshot popup does when its write button is tapped.
 */
interface ScreenshotPresenter
