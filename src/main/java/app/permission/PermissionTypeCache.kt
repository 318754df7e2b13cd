/*
 * One process-wide map from request code to the permission type asked for.
 */
package app.permission

import android.util.SparseArray

/**
 * The permission types asked for, keyed by request code, for the permission result.
 */
object PermissionTypeCache {
    val types = SparseArray<PermissionType>()
}
