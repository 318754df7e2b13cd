package app.permission

import android.app.Fragment

class RequestPermissionsLambda(private val host: PermissionType) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        // The result comes back to the fragment's onRequestPermissionsResult with
        // host.requestCode.
        fragment.requestPermissions(host.permissions, host.requestCode)
    }
}
