/*
 * Handles the confirm button of the permission rationale dialog by caching the permission type
 * under its request code and then starting the system request. If a lifecycle fragment already
 * exists, the request goes straight through it. Otherwise the activity is recorded and an attach
 * action carrying a request lambda is posted to the UI thread.
 */
package app.permission

import android.app.Activity
import android.content.DialogInterface
import com.navercorp.nng.android.sdk.AttachPermissionFragmentAction
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.lifecycleFragment
import com.navercorp.nng.android.sdk.runOnUiThread

class PermissionRationaleClickListener(
    private val activity: Activity,
    private val permissionType: PermissionType
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The type is stored before either branch runs, so it is cached before any request starts.
        PermissionTypeCache.types.put(permissionType.requestCode, permissionType)
        if (lifecycleFragment == null) {
            CurrentActivityHolder.activity = activity; runOnUiThread(AttachPermissionFragmentAction(activity, RequestPermissionsAfterRationaleLambda(permissionType)))
        } else {
            lifecycleFragment?.requestPermissions(
                permissionType.permissions,
                permissionType.requestCode
            )
        }
    }
}
