package app.webupload

import oblerex.PhotoAddLambda

// Receives the permission result and opens the image chooser when it was granted
internal class ImageChooserCallback(private val uploader: WebViewFileUploader, private val callback: PhotoAddLambda) : (Any?) -> Unit {
    private val mimeType = "image/*"

    override fun invoke(p1: Any?) {
        // The result must be a Boolean, otherwise the cast throws ClassCastException.
        val permitted = p1 as Boolean

        if (permitted) {
            uploader.openChooser(mimeType, callback)
        } else {
            // On denial the pending upload callback receives null.
            uploader.uploadCallback?.invoke(null)
        }
    }
}
