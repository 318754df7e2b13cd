package app.permission

import logging.TagLogger
import java.util.concurrent.atomic.AtomicBoolean

abstract class DeviceUtility {
    companion object {
        /**
         * Both checks return true unconditionally.
         */
        @JvmStatic
        fun isSupported(): Boolean = true

        @JvmStatic
        fun isEnabled(): Boolean = true

        const val VERBOSITY = 0

        init {
            // Reads the shared logger flag, which loads the logger class
            val loggerEnabled: AtomicBoolean = TagLogger.enabled
        }
    }
}
