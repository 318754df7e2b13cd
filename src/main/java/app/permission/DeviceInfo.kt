/*
 * Builds a device identifier by hashing a digit string derived from Build fields together with the
 * serial number and the secure Android ID. getPseudoUniqueId makes the digit string, and md5 turns
 * text into uppercase hex. getDeviceId needs the Context for the Android ID; it joins the three
 * values and prefixes the hash.
 */
package app.permission

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DeviceInfo(private val context: Context) {

    companion object {
        var instance: DeviceInfo? = null

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun md5(s: String?): String? {
            // Null or empty input is returned unchanged. Otherwise the 16 digest bytes become 32
            // uppercase hex characters.
            if (!s.isNullOrEmpty()) {
                val md5 = s.let {
                    val sb = StringBuffer()
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(it.toByteArray(), 0, it.length)
                    val md5Bytes = digest.digest()
                    for (b in md5Bytes) {
                        val bt = b.toInt() and 0xff
                        // Pads values up to 0xf so every byte takes two characters: 0x0a gives
                        // "0a", not "a".
                        if (bt <= 0xf) {
                            sb.append("0")
                        }
                        sb.append(Integer.toHexString(bt))
                    }
                    sb.toString()
                }
                return md5.uppercase()
            }
            return s
        }

        /**
         * Detecting Device Manufacturer & Model Name
         */
        @JvmStatic
        val deviceName: String
            get() {
                return "${Build.MANUFACTURER} ${Build.MODEL}"
            }

        @JvmStatic
        fun getPseudoUniqueId(): String {
            // The result is "35" plus 13 digits, 15 characters in all. Each digit is the last
            // digit of a field's length, so a MODEL of 12 characters adds 2.
            return StringBuffer("35").apply {
                append(Build.BOARD.length % 10)
                append(Build.BRAND.length % 10)
                append(Build.CPU_ABI.length % 10)
                append(Build.DEVICE.length % 10)
                append(Build.DISPLAY.length % 10)
                append(Build.HOST.length % 10)
                append(Build.ID.length % 10)
                append(Build.MANUFACTURER.length % 10)
                append(Build.MODEL.length % 10)
                append(Build.PRODUCT.length % 10)
                append(Build.TAGS.length % 10)
                append(Build.TYPE.length % 10)
                append(Build.USER.length % 10)
            }.toString()
        }
    }

    fun getDeviceId(): String {
        val pseudoUniqueId = getPseudoUniqueId()
        val serial: String = Build.SERIAL
        val androidId: String? = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        // In string concatenation, a null Android ID appears as the text "null".
        val source = pseudoUniqueId + serial + androidId
        var deviceUniqueIdentifier: String? = null
        try {
            deviceUniqueIdentifier = "M_" + md5(source)
        } catch (e: Exception) {
        }
        // "M_" marks a hashed id. "H_" marks the unhashed pseudo id, which is used when hashing
        // throws.
        return if (deviceUniqueIdentifier.isNullOrEmpty()) "H_" + getPseudoUniqueId() else deviceUniqueIdentifier
    }
}
