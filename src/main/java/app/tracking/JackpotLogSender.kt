/*
 * Assembles the common parameter map for tracking log requests. It draws on the stored user
 * number, OS and locale details, and device identity. If any step throws, filling stops and the
 * exception is logged. The entries added so far are still returned.
 */
package app.tracking

import android.content.Context
import android.os.Build
import app.constants.Sdk
import app.permission.CountryUtil
import app.permission.DeviceInfo
import app.prefs.UserPrefs
import logging.LogManager

internal class JackpotLogSender(private val context: Context) {
    private val logger = LogManager.createLogger("JackpotLogSender")

    fun buildParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        try {
            params["service_id"] = "nng"
            val userPrefs = UserPrefs()
            // Reads the stored user number with 0L as the default and casts it to Long. A value of
            // 0 is reported with the unknown marker.
            val userKey = userPrefs.getValue(userPrefs.userNoKey, 0L) as Long
            params["user_key"] = if (userKey == 0L) "__UNKNOWN__" else userKey.toString()
            params["product"] = "sdk"
            params["os_name"] = "android"
            params["os_ver"] = Build.VERSION.RELEASE
            params["app_ver"] = "1.3.8"
            // A null country code becomes an empty string, so the map holds only non-null values.
            params["country"] = CountryUtil.getCountryCode(Sdk.context) ?: ""
            params["language"] = Sdk.context.resources.configuration.locale.language
            // Lazily create the shared device info instance
            var deviceInfo = DeviceInfo.instance
            if (deviceInfo == null) {
                synchronized(DeviceInfo) {
                    deviceInfo = DeviceInfo(Sdk.context)
                    DeviceInfo.instance = deviceInfo
                }
            }
            // The device ID comes from the shared instance; the model name is read from the
            // DeviceInfo companion.
            params["device_id"] = deviceInfo!!.getDeviceId()
            params["device_model"] = DeviceInfo.deviceName
        } catch (e: Exception) {
            logger.logError(e, e.message)
        }
        return params
    }

}
