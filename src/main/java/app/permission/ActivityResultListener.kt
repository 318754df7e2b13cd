/*
 * Receives an activity result: request code, result code and optional data.
 */
package app.permission

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
