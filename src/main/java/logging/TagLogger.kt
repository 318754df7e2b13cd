/*
 * Writes tagged messages to Android's Log. Debug output depends on a flag shared by all instances,
 * while warnings and errors are always written.
 */
package logging

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class TagLogger(private val tag: String) {
    companion object {
        /**
         * LogManager sets this flag, and it starts false, so debug output is silent until logging
         * is enabled.
         */
        val enabled = AtomicBoolean(false)
    }

    fun debug(message: String?, vararg params: Any?) {
        if (!enabled.get()) {
            return
        }

        var msg = message ?: ""
        // Formatting happens only when arguments are given, so a bare message containing % prints
        // as is.
        if (params.isNotEmpty()) {
            msg = String.format(msg, *params)
        }
        // Long messages are written in 3000-character chunks
        if (msg.length > 3000) {
            Log.d(tag, "--------------------------------------------------------------")
            // For example, a 7000-character message prints as chunks of 3000, 3000 and 1000
            // characters between two divider lines.
            while (msg.length > 3000) {
                val logContent = msg.substring(0, 3000)
                Log.d(tag, logContent)
                msg = msg.substring(3000)
            }
            Log.d(tag, msg)
            Log.d(tag, "--------------------------------------------------------------")
        } else {
            Log.d(tag, msg)
        }
    }

    fun warn(message: String?, vararg params: Any?) {
        var msg = message
        if (msg != null && params.isNotEmpty()) {
            msg = String.format(msg, *params)
        }
        // A null message is written as "[WARN] null".
        val logMessage = String.format("[WARN] %s", msg)
        Log.w(tag, logMessage)
    }

    fun logError(throwable: Throwable, msg: String?) {
        Log.e(tag, msg, throwable)
    }

    fun logException(e: Exception) {
        logError(e, e.message)
    }
}
