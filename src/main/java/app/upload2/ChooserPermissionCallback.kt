/*
 * Receives a permission result and either dispatches the file chooser with the stored callback,
 * accept type and capture type, or cancels the upload through FileUploader.
 */
package app.upload2

import android.net.Uri
import android.webkit.ValueCallback

class ChooserPermissionCallback(
    val chooser: FileUploader,
    val callback: ValueCallback<Uri>?,
    val acceptType: String?,
    val captureType: String?
) : Function1<Boolean, Unit> {
    override fun invoke(hasPermission: Boolean) {
        if(hasPermission) {
            chooser.dispatchFileChooser(callback, acceptType, captureType)
        } else {
            FileUploader.cancelUpload(chooser)
        }
    }
}
