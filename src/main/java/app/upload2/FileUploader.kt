/*
 * Connects a WebView file input to the camera, sound recorder and content picker activities, then
 * hands the chosen URI back to the page. onShowFileChooser (or a direct call) reaches uploadFile.
 * uploadFile either goes straight to dispatchFileChooser or first requests a permission through a
 * callback object. dispatchFileChooser maps the MIME type to an intent, and
 * startActivityWithFragment launches it under REQUEST_CUSTOM. onActivityResult then turns the
 * outcome into a URI and delivers it to whichever of the two pending callbacks is set. Instances
 * share the pending callbacks, currentPhotoPath and useFallback between the launch and the result.
 */
package app.upload2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.core.content.FileProvider
import app.base.HostFragment
import app.permission.ActivityResultListener
import app.permission.DeviceUtility
import app.permission.PermissionRequester
import app.permission.PermissionType
import app.webupload.WebViewFileUploader
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.lifecycleFragment
import logging.LogManager
import logging.TagLogger
import java.io.File

/**
 * Launches go through a HostFragment whose fileUploader is set to this instance just before
 * starting the activity; onActivityResult clears it again.
 */
class FileUploader : ActivityResultListener {
    val logger: TagLogger = LogManager.createLogger("WebViewFileUploader")
    val context: Context
    /**
     * Single-URI callback set by dispatchFileChooser; it takes precedence over uploadMessageArray
     * when a result is delivered.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Array callback stored by onShowFileChooser; it is used only when uploadMessage is null.
     */
    var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    /**
     * Absolute path of the file a capture intent was told to write to; onActivityResult prefers
     * this file over the returned intent data whenever it exists.
     */
    var currentPhotoPath: String? = null
    /**
     * Set when the first launch failed and the generic picker was started instead; while true,
     * even an OK result delivers null, and it is reset after each REQUEST_CUSTOM result.
     */
    var useFallback = false

    constructor(context: Activity) {
        this.context = context
    }

    /**
     * Builds an image-capture intent whose EXTRA_OUTPUT names a new timestamped .jpg, and records
     * that file's path for onActivityResult.
     */
    fun createCameraIntent(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var url: Uri
        // On supported devices the file lives in the app's external pictures directory and is
        // exposed as a content URI through FileProvider; the authority is the package name plus a
        // fixed suffix.
        if (DeviceUtility.isSupported()) {
            logger.debug("createCameraIntent start nougat")
            val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!, "${System.currentTimeMillis()}.jpg")
            currentPhotoPath = tempFile.getAbsolutePath()
            url = FileProvider.getUriForFile(this.context, this.context.packageName + ".navergame.provider", tempFile)
        } else {
            logger.debug("createCameraIntent start nougat")
            // Otherwise a plain file URI is used, in a "browser-photos" folder under public DCIM
            // or, lacking storage permission, under the parent of the app's external files
            // directory.
            var path: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // Without storage permission, fall back to the app's own external directory
            if (!PermissionRequester.hasPermission(context, PermissionType.STORAGE)) {
                path = context.getExternalFilesDir(null)?.parentFile
            }

            val tempDirectory = File("${path!!.absolutePath}${File.separator}browser-photos")
            tempDirectory.mkdirs()

            val tempFile = File("${tempDirectory.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg")
            currentPhotoPath = tempFile.absolutePath
            url = Uri.fromFile(tempFile)
        }
        logger.debug("createCameraIntent end path=$url")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url)
        return intent
    }

    fun createGetContentIntent(type: String): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType(type)
        return intent
    }

    /**
     * The intents passed in become extra chooser entries; callers add the main target afterwards
     * as EXTRA_INTENT.
     */
    fun createChooserIntent(vararg intents: Intent): Intent {
        val intent = Intent(Intent.ACTION_CHOOSER)
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        intent.putExtra(Intent.EXTRA_TITLE, "Select File")
        return intent
    }

    /**
     * The fragment's registration is cleared for every request code, but only REQUEST_CUSTOM
     * results are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        (lifecycleFragment as HostFragment).fileUploader = null

        if (requestCode == WebViewFileUploader.REQUEST_CUSTOM) {
            val value: Uri?
            if (resultCode == Activity.RESULT_OK && !useFallback) {
                // A non-empty photo path whose file exists means the camera wrote there, so that
                // file wins; otherwise the picker's returned data URI is used.
                if (currentPhotoPath != null && currentPhotoPath!!.length > 0) {
                    val file = File(currentPhotoPath)
                    if (file.exists()) {
                        value = Uri.fromFile(file)
                        // Make the captured photo visible to the media store
                        val scanListener = MediaScanNoOp()
                        val scannedFile = File(currentPhotoPath)
                        if (scannedFile.exists()) {
                            val scannedUri = Uri.fromFile(scannedFile)
                            // The scan passes the file-system path, not the URI, and its
                            // completion is ignored through MediaScanNoOp.
                            MediaScannerConnection.scanFile(context, arrayOf(scannedUri.path), null, scanListener)
                        }
                    } else {
                        value = intent?.data
                    }
                } else {
                    value = intent?.data
                }
            } else {
                value = null
            }

            // Exactly one callback receives the value and is then cleared, so a second result
            // cannot reach it; the array form wraps a single URI or passes null.
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(value)
                uploadMessage = null
            } else if (uploadMessageArray != null) {
                val result: Array<Uri>? = if (value != null) arrayOf(value) else null
                uploadMessageArray!!.onReceiveValue(result)
                uploadMessageArray = null
            }

            useFallback = false
        }
    }

    /**
     * The WebView callback is stored before anything else, so even an early return leaves it
     * pending for cancelUpload.
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?) {
        logger.debug("onShowFileChooser")
        uploadMessageArray = filePathCallback
        if (params == null) {
            return
        }

        val acceptTypes: Array<String>?
        var captureType: String
        var mimeType: String?
        if (params.isCaptureEnabled) {
            acceptTypes = params.acceptTypes
            mimeType = "*/*"
            if (acceptTypes != null) {
                mimeType = acceptTypes[0]
            }

            captureType = if (mimeType!!.startsWith("image")) {
                "camera"
            } else if (mimeType.startsWith("video")) {
                "camcorder"
            } else {
                if (mimeType.startsWith("audio")) {
                    "microphone"
                } else {
                    "filesystem"
                }
            }

            // A null single callback is passed on purpose: dispatchFileChooser then stores null in
            // uploadMessage, so the result reaches uploadMessageArray.
            uploadFile(null, mimeType, captureType)
        } else {
            acceptTypes = params.acceptTypes
            if (acceptTypes != null && acceptTypes.size != 0) {
                mimeType = acceptTypes[0]
            } else {
                mimeType = "*/*"
            }

            uploadFile(null, mimeType, null)
        }

    }

    /**
     * Picks and launches an intent from the accept string (types separated by ";") and the capture
     * hint, then stores the callback for onActivityResult.
     */
    fun dispatchFileChooser(callback: ValueCallback<Uri>?, acceptType: String?, captureType: String?) {
        var uri: Uri
        val acceptTypes: String = if (acceptType == null || acceptType.trim { it <= ' ' }.isEmpty()) "*/*" else acceptType
        var inputType: String? = captureType
        // This URI mirrors createCameraIntent's output location, but only the ACTION_PICK branch
        // below uses it.
        if (DeviceUtility.isSupported()) {
            logger.debug("createCameraIntent start nougat")
            val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!, "${System.currentTimeMillis()}.jpg")
            uri = FileProvider.getUriForFile(this.context, "${this.context.packageName}.navergame.provider", tempFile)
        } else {
            logger.debug("createCameraIntent start nougat")
            var path: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (!PermissionRequester.hasPermission(context, PermissionType.STORAGE)) {
                path = context.getExternalFilesDir(null)?.parentFile
            }

            val tempDirectory = File("${path!!.absolutePath}${File.separator}browser-photos")
            tempDirectory.mkdirs()

            val tempFile = File("${tempDirectory.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg")
            currentPhotoPath = tempFile.absolutePath
            uri = Uri.fromFile(tempFile)
        }

        // With neither hint, a plain image pick is started.
        if (acceptType == null && captureType == null) {
            uploadMessage = callback
            val fragment = lifecycleFragment as HostFragment
            fragment.fileUploader = this

            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

            startActivityWithFragment(fragment, intent)
        } else {
            val mimeTypes = acceptTypes.split(";").toTypedArray()
            val mimeType = mimeTypes[0]

            if (captureType == null || captureType.length <= 0) {
                inputType = "filesystem"
            }

            // A "capture=..." parameter in the accept type overrides the filesystem default
            if (inputType != null && inputType == "filesystem") {
                val count = mimeTypes.size

                for (index in 0 until count) {
                    val mime = mimeTypes[index]
                    val keyValue = mime.split("=").toTypedArray()
                    if (keyValue.size == 2 && "capture" == keyValue[0]) {
                        inputType = keyValue[1]
                    }
                }
            }

            uploadMessage = callback
            when (mimeActions[mimeType]) {
                "selectImage" -> {
                    logger.debug("selectImage start")
                    // Without camera permission, only content of the requested type can be picked.
                    if (!PermissionRequester.hasPermission(context, PermissionType.CAMERA)) {
                        val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
                        fragment.fileUploader = this
                        startActivityWithFragment(fragment, createGetContentIntent(mimeType))
                    } else {
                        var cameraIntent = createCameraIntent()
                        // Unless the camera was asked for explicitly, the capture intent becomes a
                        // chooser entry next to a content picker for the same type.
                        if (inputType == null || inputType != "camera") {
                            cameraIntent = createChooserIntent(cameraIntent)
                            cameraIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent(mimeType))
                        }

                        val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
                        fragment.fileUploader = this
                        startActivityWithFragment(fragment, cameraIntent)
                    }
                }
                "selectVideo" -> {
                    if (!PermissionRequester.hasPermission(context, PermissionType.CAMERA)) {
                        val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
                        fragment.fileUploader = this
                        startActivityWithFragment(fragment, createGetContentIntent(mimeType))
                    } else {
                        var intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        if (inputType == null || inputType != "camcorder") {
                            intent = createChooserIntent(intent)
                            intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent(mimeType))
                        }

                        val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
                        fragment.fileUploader = this
                        startActivityWithFragment(fragment, intent)
                    }
                }
                "selectAudio" -> {
                    // Audio has no permission check here; the recorder is offered directly only
                    // when the hint is "microphone".
                    var intent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
                    if (inputType == null || inputType != "microphone") {
                        intent = createChooserIntent(intent)
                        intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent(mimeType))
                    }

                    val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
                    fragment.fileUploader = this
                    startActivityWithFragment(fragment, intent)
                }
                else -> launchPicker()
            }
        }
    }

    /**
     * Every failure path ends in a cancelled onActivityResult, so the pending callback always
     * receives null rather than being left waiting.
     */
    fun startActivityWithFragment(fragment: HostFragment, intent: Intent) {
        logger.debug("startActivityWithFragment start")
        try {
            fragment.startActivityForResult(intent, WebViewFileUploader.REQUEST_CUSTOM)
        } catch (e: ActivityNotFoundException) {
            try {
                // The fallback is started from the activity rather than the fragment, under the
                // same request code.
                useFallback = true
                (context as Activity).startActivityForResult(createPickerIntent(), WebViewFileUploader.REQUEST_CUSTOM)
            } catch (fallbackError: ActivityNotFoundException) {
                Toast.makeText(this.context, R.string.common_msg_error_upload_file_failed, Toast.LENGTH_LONG).show()
                onActivityResult(WebViewFileUploader.REQUEST_CUSTOM, Activity.RESULT_CANCELED, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onActivityResult(WebViewFileUploader.REQUEST_CUSTOM, Activity.RESULT_CANCELED, null)
        }

    }

    /**
     * Offers capture sources according to the permissions held. Camera only gives photo and video
     * capture; microphone only gives sound recording; both give all three; each of these is placed
     * beside an any-type content picker.
     */
    fun createPickerIntent(): Intent {
        val openableIntent = Intent(Intent.ACTION_GET_CONTENT)
        openableIntent.addCategory(Intent.CATEGORY_OPENABLE)
        openableIntent.setType("*/*")
        val camera = PermissionRequester.hasPermission(context, PermissionType.CAMERA)
        val microphone = PermissionRequester.hasPermission(context, PermissionType.MIC)
        val chooserIntent: Intent
        if (camera && !microphone) {
            chooserIntent = createChooserIntent(createCameraIntent(), Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        } else if (!camera && microphone) {
            chooserIntent = createChooserIntent(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        } else {
            if (!camera || !microphone) {
                return createGetContentIntent("*/*")
            }

            chooserIntent = createChooserIntent(createCameraIntent(), Intent(MediaStore.ACTION_VIDEO_CAPTURE), Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        }

        chooserIntent.putExtra(Intent.EXTRA_INTENT, openableIntent)
        return chooserIntent
    }

    /**
     * The permission callback receives the original arguments so the upload can continue once the
     * request is answered.
     */
    fun checkCameraPermission(callback: ValueCallback<Uri>?, acceptType: String?, captureType: String?) {
        PermissionRequester.requestPermission(context as Activity, PermissionType.CAMERA, ChooserPermissionCallback(this, callback, acceptType, captureType))
    }

    fun launchPicker() {
        val fragment = CurrentActivityHolder.activity?.fragmentManager?.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as HostFragment
        fragment.fileUploader = this
        startActivityWithFragment(fragment, createPickerIntent())
    }

    /**
     * Entry point for an upload. Supported devices dispatch at once; others first request the
     * permission the request needs.
     */
    fun uploadFile(callback: ValueCallback<Uri>?, acceptType: String?, captureType: String?) {
        logger.debug("uploadFile start")
        val activity = context as Activity
        if (DeviceUtility.isSupported()) {
            dispatchFileChooser(callback, acceptType, captureType)
            return
        }

        if (acceptType != null && acceptType.length != 0) {
            if (acceptType == "audio/*" || captureType != null && captureType == "microphone") {
                PermissionRequester.requestPermission(activity, PermissionType.MIC, MicChooserPermissionCallback(this, callback, acceptType, captureType))
                return
            }

            if (acceptType == "video/*" || acceptType == "image/*" || captureType != null && (captureType == "camera" || captureType == "camcorder")) {
                PermissionRequester.requestPermission(activity, PermissionType.CAMERA, CaptureChooserPermissionCallback(this, callback, acceptType, captureType))
                return
            }

            if (acceptType == "*/*") {
                // do nothing
            }
        }

        // Every other case, including an empty accept type, ends in a camera permission request.
        checkCameraPermission(callback, acceptType, captureType)
    }

    companion object {
        @JvmField
        val mimeActions: HashMap<String, String>

        /**
         * Only the array callback is notified, with null; uploadMessage is not touched.
         */
        @JvmStatic
        fun cancelUpload(fileUploader: FileUploader) {
            if (fileUploader.uploadMessageArray != null) {
                fileUploader.uploadMessageArray!!.onReceiveValue(null)
            }
        }

        /**
         * Maps exact accept types to the action names that dispatchFileChooser switches on.
         */
        init {
            mimeActions = HashMap()
            mimeActions["*/*"] = "selectAll"
            mimeActions["image/*"] = "selectImage"
            mimeActions["video/*"] = "selectVideo"
            mimeActions["audio/*"] = "selectAudio"
        }
    }
}
