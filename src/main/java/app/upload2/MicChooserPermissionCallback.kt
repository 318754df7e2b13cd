/*
 * Holds one file chooser request while the permission answer is awaited. The held callback and
 * both type strings go to dispatchFileChooser exactly as given, nulls included. Cancelling goes
 * through the FileUploader companion with the held chooser.
 */
package app.upload2

import android.net.Uri
import android.webkit.ValueCallback

class MicChooserPermissionCallback(
    val chooser: FileUploader,
    val callback: ValueCallback<Uri>?,
    val acceptType: String?,
    val captureType: String?
) : Function1<Boolean, Unit> {
    /**
     * On grant, dispatches the chooser with the stored callback and types. On denial, cancels the
     * pending upload.
     */
    override fun invoke(hasPermission: Boolean) {
        if(hasPermission) {
            chooser.dispatchFileChooser(callback, acceptType, captureType)
        } else {
            FileUploader.cancelUpload(chooser)
        }
    }
}
