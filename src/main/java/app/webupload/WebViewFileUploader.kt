/*
 * Runs a web page's file upload. openChooser turns the accepted MIME type into a capture-or-browse
 * Intent, starts it through the HostFragment tagged LIFECYCLE_FRAGMENT_TAG with REQUEST_CUSTOM,
 * and keeps uploadMsg in uploadCallback. The fragment gets this uploader as fileUploader before
 * the start, and onActivityResult hands the chosen Uri, or null, to uploadCallback once and clears
 * it. createCameraIntent records the planned photo file in cameraUri and currentPhotoPath, and a
 * result counts as a capture only when that file exists. When no app takes the intent, a generic
 * chooser starts from context instead and its result reaches the callback as null.
 */
package app.webupload

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_CHOOSER
import android.content.Intent.ACTION_GET_CONTENT
import android.content.Intent.CATEGORY_OPENABLE
import android.content.Intent.EXTRA_INITIAL_INTENTS
import android.content.Intent.EXTRA_INTENT
import android.content.Intent.EXTRA_TITLE
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import app.base.HostFragment
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.lifecycleFragment
import logging.LogManager
import logging.TagLogger
import app.permission.ActivityResultListener
import app.permission.DeviceUtility
import app.permission.PermissionRequester
import app.permission.PermissionType
import java.io.File

class WebViewFileUploader(val context: Context?) : ActivityResultListener {
    private var cameraUri: Uri? = null
    /**
     * Set by openChooser, invoked once with the result and then cleared; ImageChooserCallback also
     * invokes it with null when permission is refused.
     */
    internal var uploadCallback: ((Uri?) -> Unit)? = null
    val logger: TagLogger = LogManager.createLogger("WebViewFileUploader")
    /**
     * Uninitialised until createCameraIntent runs; onActivityResult checks isInitialized first,
     * since reading it earlier would throw.
     */
    private lateinit var currentPhotoPath: String
    /**
     * True while the fallback chooser from startActivityWithFragment is open; onActivityResult
     * then delivers null even on RESULT_OK and resets it.
     */
    private var launchedFallback: Boolean = false

    /**
     * Both branches pick a timestamped .jpg path, store it in currentPhotoPath and its Uri in
     * cameraUri, and pass that Uri as EXTRA_OUTPUT; the file is not created here, which is how
     * onActivityResult tells a capture from a gallery pick.
     */
    private fun createCameraIntent(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (DeviceUtility.isSupported()) {
            logger.debug("createCameraIntent start nougat")
            // Throws if context is null or the app-specific pictures directory is unavailable. The
            // FileProvider authority is the package name plus a fixed suffix and must match a
            // declared provider.
            val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            this.cameraUri = null;
            val filePath = "${storageDir.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg"
            currentPhotoPath = filePath
            val uri = FileProvider.getUriForFile(context,
                    context.packageName + ".navergame.provider",
                    File(filePath))
            this.cameraUri = uri
            logger.debug("createCameraIntent end path=$uri")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            logger.debug("createCameraIntent start nougat")
            var dir: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // Without STORAGE permission the photo goes under the parent of the app's external
            // files directory instead of public DCIM; dir!! throws if that is null.
            if (!PermissionRequester.hasPermission(context, PermissionType.STORAGE)) {
                //저장소에 권한 없을때 안전한 디렉터리 위치에 파일을 생성한다.
                dir = context!!.getExternalFilesDir(null)?.parentFile
            }
            val filePath = dir!!.absolutePath + File.separator + "browser-photos"
            val tempDirectory = File(filePath)
            tempDirectory.mkdirs()
            val tempFile = File(tempDirectory.absolutePath + File.separator + System.currentTimeMillis() + ".jpg")
            this@WebViewFileUploader.cameraUri = null
            this@WebViewFileUploader.currentPhotoPath = tempFile.absolutePath
            val cameraUri = Uri.fromFile(tempFile)
            this@WebViewFileUploader.cameraUri = cameraUri
            this.logger.debug("createCameraIntent end path=$cameraUri")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        }

        return intent
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug("onResult start request=$requestCode resultcode=$resultCode")

        (lifecycleFragment as HostFragment).clearFileUploader()

        if (requestCode == REQUEST_CUSTOM) {  // 카메라 or 갤러리에서 이미지 선택
            var results : Uri? = null
            // A cancel or a fallback launch leaves results null.
            if (resultCode == Activity.RESULT_OK && !launchedFallback) {
                // The photo file exists only if a camera app wrote to it, so its presence selects
                // cameraUri; otherwise the picked Uri comes from data.
                val imageViaCamera = this::currentPhotoPath.isInitialized && File(currentPhotoPath).exists()
                if (imageViaCamera) { // 카메라로 찍은 것을 가져옴
                    results = cameraUri
                    val path = currentPhotoPath
                    val mediaScanLogger = MediaScanLogger(this)
                    val file = File(path)
                    if (file.exists()) {
                        val uri = Uri.fromFile(file)
                        // Asks the media scanner to index the new photo, with mediaScanLogger as
                        // completion listener; context must be non-null here.
                        MediaScannerConnection.scanFile(context!!,
                                arrayOf(uri.path), null, mediaScanLogger)
                    }
                } else { // 갤러리에서 선택한 것을 가져옴
                    if (data != null) {
                        results = data.data
                    }
                }
            }

            // Clearing after the call means a second result for the same request reaches no
            // callback.
            this.uploadCallback?.invoke(results)
            this.uploadCallback = null
            launchedFallback = false
        }
    }

    fun openChooser(acceptType: String?, uploadMsg: (Uri?) -> Unit) {
        logger.debug("openChooser start")
        var mimeType = acceptType
        if (acceptType != null) {
            // skips characters up to ' ' on both ends to check for a blank type
            var length = acceptType.length - 1
            var startIndex = 0
            var isShouldTrimBegin = false
            while (startIndex <= length) {
                val char = acceptType[if (!isShouldTrimBegin) startIndex else length]
                val shouldTrim = char.code <= 32
                if (!isShouldTrimBegin) {
                    if (!shouldTrim) {
                        isShouldTrimBegin = true
                    } else {
                        startIndex ++
                    }
                } else {
                    if (!shouldTrim) {
                        break
                    } else {
                        length --
                    }
                }
            }
            if (acceptType.subSequence(startIndex, length + 1).toString().isEmpty()) {
                mimeType = "*/*"
            }
        } else {
            mimeType = "*/*"
        }
        val mimes = mimeType!!.split(";").toTypedArray()
        mimeType = mimes[0]
        this.uploadCallback = uploadMsg

        // Only selectImage and selectVideo have branches here; selectAll, selectAudio and types
        // missing from MIME_TO_ACTION fall through to openDefaultChooser.
        val actionName = MIME_TO_ACTION.get(mimeType)

        if (actionName != null) {
            // Fixed as filesystem, so the camera and camcorder checks below always wrap the
            // capture intent in a chooser.
            val chooserType = "filesystem" // 파일 브라우저 선택 여부

            if (actionName == "selectImage") {
                logger.debug("selectImage start")
                // With CAMERA permission a chooser offers photo capture beside ACTION_GET_CONTENT
                // for mimeType; without it only the content picker opens and createCameraIntent is
                // not called.
                if (PermissionRequester.hasPermission(context, PermissionType.CAMERA)) {
                    var captureIntent = this.createCameraIntent()
                    if ("camera" != chooserType) {

                        val intentList = arrayOf<Parcelable>(captureIntent)
                        val chooserIntent = Intent(ACTION_CHOOSER)
                        chooserIntent.putExtra(EXTRA_INITIAL_INTENTS, intentList)
                        chooserIntent.putExtra(EXTRA_TITLE, "Select File")
                        val fileSelectionIntent = Intent(ACTION_GET_CONTENT)
                        fileSelectionIntent.addCategory(CATEGORY_OPENABLE)
                        fileSelectionIntent.type = mimeType
                        chooserIntent.putExtra(EXTRA_INTENT, fileSelectionIntent)
                        captureIntent = chooserIntent
                    }
                    // Needs a current activity whose fragment manager holds a HostFragment under
                    // LIFECYCLE_FRAGMENT_TAG; otherwise the cast of null or another type throws.
                    val fgm = (if (CurrentActivityHolder.activity?.fragmentManager != null) {
                        CurrentActivityHolder.activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
                    } else {
                        null
                    }) as HostFragment
                    // Registered before the request starts; onActivityResult undoes it through
                    // clearFileUploader.
                    fgm.fileUploader = this
                    startActivityWithFragment(fgm, captureIntent)
                    return
                } else {
                    val fgm = (if (CurrentActivityHolder.activity?.fragmentManager != null) {
                        CurrentActivityHolder.activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
                    } else {
                        null
                    }) as HostFragment
                    fgm.fileUploader = this
                    val fileSelectionIntent = Intent(ACTION_GET_CONTENT)
                    fileSelectionIntent.addCategory(CATEGORY_OPENABLE)
                    fileSelectionIntent.type = mimeType
                    startActivityWithFragment(fgm, fileSelectionIntent)
                    return
                }
            } else if (actionName == "selectVideo") {
                if (PermissionRequester.hasPermission(context, PermissionType.CAMERA)) {
                    var intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

                    if ("camcorder" != chooserType) {
                        val intentList = arrayOf<Parcelable>(intent)

                        intent = Intent(ACTION_CHOOSER)
                        intent.putExtra(EXTRA_INITIAL_INTENTS, intentList)
                        intent.putExtra(EXTRA_TITLE, "Select File")

                        val fileSelectionIntent = Intent(ACTION_GET_CONTENT)
                        fileSelectionIntent.addCategory(CATEGORY_OPENABLE)
                        fileSelectionIntent.type = mimeType
                        intent.putExtra(EXTRA_INTENT, fileSelectionIntent)

                    }

                    val fgm = (if (CurrentActivityHolder.activity?.fragmentManager != null) {
                        CurrentActivityHolder.activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
                    } else {
                        null
                    }) as HostFragment
                    fgm.fileUploader = this
                    startActivityWithFragment(fgm, intent)
                    return

                } else {
                    val fgm = (if (CurrentActivityHolder.activity?.fragmentManager != null) {
                        CurrentActivityHolder.activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
                    } else {
                        null
                    }) as HostFragment
                    fgm.fileUploader = this
                    val fileSelectionIntent = Intent(ACTION_GET_CONTENT)
                    fileSelectionIntent.addCategory(CATEGORY_OPENABLE)
                    fileSelectionIntent.type = mimeType
                    startActivityWithFragment(fgm, fileSelectionIntent)
                    return
                }
            }
        }
        openDefaultChooser()
    }

    /**
     * When no app handles the intent, the generic chooser is started from context, which must be
     * an Activity. Other exceptions are printed and uploadCallback gets null.
     */
    private fun startActivityWithFragment(fragment: HostFragment?, intent: Intent) {
        logger.debug("startActivityWithFragment start")
        try {
            // A null fragment throws here, lands in the general catch below and delivers null.
            fragment!!.startActivityForResult(intent, REQUEST_CUSTOM)
        }catch (fail : ActivityNotFoundException) {// Capture Activity를 발견하지 못했을때 fallback
            try {
                // Set before starting so the fallback's result is delivered as null;
                // createChooserIntent may call createCameraIntent and record a new photo path.
                launchedFallback = true
                (context as Activity).startActivityForResult(createChooserIntent(), REQUEST_CUSTOM)
            } catch (fail2 : ActivityNotFoundException){
                // If the fallback has no handler either, a toast is shown and uploadCallback gets
                // null, as on a cancel.
                Toast.makeText(context, R.string.common_msg_error_upload_file_failed, Toast.LENGTH_LONG).show()
                onActivityResult(REQUEST_CUSTOM, Activity.RESULT_CANCELED, null)
            }

        }catch (e : Exception) {
            e.printStackTrace()
            // Reports a cancel so the callback gets null instead of never being called.
            onActivityResult(REQUEST_CUSTOM, Activity.RESULT_CANCELED, null)
        }
    }

    private fun createChooserIntent(): Intent {
        val fileSelectionIntent = Intent(ACTION_GET_CONTENT)
        fileSelectionIntent.addCategory(CATEGORY_OPENABLE)
        fileSelectionIntent.type = "*/*"

        val hasCameraPermission = PermissionRequester.hasPermission(context, PermissionType.CAMERA)
        var intent: Intent
        when {
            hasCameraPermission -> {
                intent = Intent(ACTION_CHOOSER)
                val intentList = arrayOf<Parcelable>(createCameraIntent(), Intent(MediaStore.ACTION_VIDEO_CAPTURE))

                intent.putExtra(EXTRA_INITIAL_INTENTS, intentList)
                intent.putExtra(EXTRA_TITLE, "Select File")

            }
            !hasCameraPermission -> {
                return fileSelectionIntent
            }
            else -> {
                intent = Intent(ACTION_CHOOSER)
                val intentList = arrayOf<Parcelable>(createCameraIntent(), Intent(MediaStore.ACTION_VIDEO_CAPTURE))

                intent.putExtra(EXTRA_INITIAL_INTENTS, intentList)
                intent.putExtra(EXTRA_TITLE, "Select File")
            }
        }

        intent.putExtra(EXTRA_INTENT, fileSelectionIntent)
        return intent
    }

    // Opens the general chooser for types without a dedicated selection
    private fun openDefaultChooser() {
        // Same precondition as in openChooser: a HostFragment must be found under that tag or the
        // cast throws.
        val fragment: HostFragment = (if (CurrentActivityHolder.activity?.fragmentManager != null) {
            CurrentActivityHolder.activity?.fragmentManager!!.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")
        } else {
            null
        }) as HostFragment
        fragment.fileUploader = this

        startActivityWithFragment(fragment, createChooserIntent())
    }

    companion object {
        /**
         * Maps the first accepted MIME type to a branch name in openChooser; lookups are exact, so
         * image/png finds no entry.
         */
        private val MIME_TO_ACTION: MutableMap<String, String> = HashMap()
        /**
         * Used for every start here; onActivityResult ignores other codes apart from clearing the
         * fragment's uploader.
         */
        const val REQUEST_CUSTOM = 128

        init {
            MIME_TO_ACTION["*/*"] = "selectAll"
            MIME_TO_ACTION["image/*"] = "selectImage"
            MIME_TO_ACTION["video/*"] = "selectVideo"
            MIME_TO_ACTION["audio/*"] = "selectAudio"
        }
    }

}
