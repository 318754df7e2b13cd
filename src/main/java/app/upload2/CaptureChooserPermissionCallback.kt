/*
 * Holds one file chooser request while a permission is asked. On grant, the stored callback and
 * types pass unchanged to dispatchFileChooser, and a null callback stays null.
 */
package app.upload2

import android.net.Uri
import android.webkit.ValueCallback

class CaptureChooserPermissionCallback(
	val chooser: FileUploader,
	val callback: ValueCallback<Uri>?,
	val acceptType: String?,
	val captureType: String?
) : Function1<Boolean, Unit> {
	/**
	 * Granted permission opens the chooser with the given types. Denial cancels the upload.
	 */
	override fun invoke(hasPermission: Boolean) {
		if(hasPermission) {
			chooser.dispatchFileChooser(callback, acceptType, captureType)
		} else {
			FileUploader.cancelUpload(chooser)
		}
	}
}
