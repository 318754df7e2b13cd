package app.permission

import android.app.Fragment

class RequestPermissionsLambda(private val permissionType: PermissionType) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        // The result comes back to the fragment's onRequestPermissionsResult with
        // permissionType.requestCode.
        fragment.requestPermissions(permissionType.permissions, permissionType.requestCode)
    }
}
