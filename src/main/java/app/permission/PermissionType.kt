/*
 * The request code routes a result back to the right type, so each constant needs a distinct code.
 * STORAGE and STORAGE_READ share one explaining message.
 */
package app.permission

import android.Manifest
import android.os.Build
import com.navercorp.nng.android.sdk.R

/**
 * The runtime permissions the SDK asks for, each with its own request code and the message that
 * explains it.
 */
enum class PermissionType(
    val permissions: Array<String>,
    val requestCode: Int,
    val descriptionResourceId: Int
) {
    STORAGE(
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
        101, R.string.common_permission_storage
    ),
    /**
     * From API 33 on, this asks for READ_MEDIA_IMAGES; below that, it asks for
     * READ_EXTERNAL_STORAGE. The choice is made once, when the enum class is initialised.
     */
    STORAGE_READ(
        arrayOf(
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        ),
        102, R.string.common_permission_storage
    ),
    CAMERA(arrayOf(Manifest.permission.CAMERA), 103, R.string.common_permission_camera),
    MIC(arrayOf(Manifest.permission.RECORD_AUDIO), 104, R.string.common_permission_mic)
}
