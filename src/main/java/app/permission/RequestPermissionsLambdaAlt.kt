package app.permission

import android.app.Fragment

class RequestPermissionsLambdaAlt(private val host: PermissionType) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        // Asks for host.permissions; the answer reaches the fragment under host.requestCode.
        fragment.requestPermissions(host.permissions, host.requestCode)
    }
}
