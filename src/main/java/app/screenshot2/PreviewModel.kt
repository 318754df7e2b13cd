/*
 * Model type that ScreenshotClickListener requires of a ScreenshotPopup's data.
 */
package app.screenshot2

class PreviewModel(imageUrl: String)
