/*
 * The URI is built from the activity's own package name, so "com.example.game" gives
 * "package:com.example.game" and opens this app's details page. The dialog and button arguments
 * are ignored.
 */
package app.permission

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the app's system settings page, where the permission can be granted.
 */
class SettingsDialogListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        )
    }
}
