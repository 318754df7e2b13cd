/*
 * Function object that, given a fragment, starts the system permission request for one
 * PermissionType.
 */
package app.permission

import android.app.Fragment

class RequestPermissionsAfterRationaleLambda(private val permissionType: PermissionType) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        // Asks for permissionType.permissions; the answer reaches the fragment under
        // permissionType.requestCode.
        fragment.requestPermissions(permissionType.permissions, permissionType.requestCode)
    }
}
