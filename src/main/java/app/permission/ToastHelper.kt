/*
 * Any thread may call show. The application context is taken at call time, so the posted block no
 * longer depends on the activity itself.
 */
package app.permission

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.navercorp.nng.android.sdk.CurrentActivityHolder

/**
 * Shows a short toast on the UI thread over the current activity; without one nothing is shown.
 */
object ToastHelper {
    fun show(message: String) {
        val context = CurrentActivityHolder.activity?.applicationContext ?: return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
