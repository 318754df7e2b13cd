/*
 * Checks and requests the runtime permission group described by a PermissionType. A group that is
 * already fully granted answers true at once. Otherwise the callback is parked under the type's
 * request code. If any permission needs a rationale, a dialog is shown. Only when none does is the
 * system request issued, through the shared lifecycle fragment or, when no fragment exists yet,
 * through an attach action posted to the UI thread.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import app.dialog.DialogHelper
import com.navercorp.nng.android.sdk.AttachPermissionFragmentAction
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.lifecycleFragment
import com.navercorp.nng.android.sdk.runOnUiThread

object PermissionRequester {

    /**
     * Callbacks are keyed by request code, and a new request with the same code replaces the
     * earlier callback.
     */
    val pendingCallbacks = SparseArray<(Boolean) -> Unit>()
    /**
     * Returns true only when every permission in the group is granted, so an empty group counts as
     * granted. A null context throws.
     */
    fun hasPermission(context: Context?, permissionType: PermissionType): Boolean {
        for (item in permissionType.permissions) {
            if (ActivityCompat.checkSelfPermission(context!!, item) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    fun requestPermission(
        activity: Activity,
        permissionType: PermissionType,
        permissionCheckListener: (Boolean) -> Unit
    ) {
        if (hasPermission(activity, permissionType)) {
            permissionCheckListener(true)
            return
        }
        // Parked before either the dialog or the direct request, so the callback waits for
        // whichever path follows.
        pendingCallbacks.put(permissionType.requestCode, permissionCheckListener)
        for (item in permissionType.permissions) {
            // Explain the permission first when the system asks for a rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, item)) {
                DialogHelper.showDialog(
                    activity,
                    null,
                    activity.getString(permissionType.descriptionResourceId),
                    R.string.common_dialog_confirm,
                    PermissionRationaleClickListener(activity, permissionType),
                    R.string.common_dialog_cancel,
                    PermissionCancelClickListener(permissionType),
                    null,
                    null,
                    false
                )
                // One dialog covers the whole group, so the first permission that needs a
                // rationale ends the method, and the request then waits on the dialog buttons.
                return
            }
        }
        PermissionTypeCache.types.put(permissionType.requestCode, permissionType)
        // Without a lifecycle fragment, the request runs on the UI thread through AttachPermissionFragmentAction.
        if (lifecycleFragment == null) {
            CurrentActivityHolder.activity = activity; runOnUiThread(AttachPermissionFragmentAction(activity, RequestPermissionsLambda(permissionType)))
        } else {
            lifecycleFragment?.requestPermissions(
                permissionType.permissions,
                permissionType.requestCode
            )
        }
    }




}
