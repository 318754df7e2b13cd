/*
 * Resolves an uppercase country code, preferring the SIM and network codes from the telephony
 * service over the device locale. loadCountryCodes must run first for those codes to be used. It
 * fills the shared companion fields that getCountryCode reads. Until it finds at least one
 * non-empty code, getCountryCode keeps falling back to the locale.
 */
package app.permission

import android.content.Context
import android.telephony.TelephonyManager

abstract class CountryUtil {
    companion object {
        @JvmStatic
        fun getCountryCode(context: Context): String? {
            // Once initialized, the locale is never consulted. If both stored codes are empty, the
            // result is null, not a fallback.
            if (initialized) {
                if (simCountryCode != null && simCountryCode!!.length != 0) {
                    return simCountryCode
                }
                if (networkCountryCode != null && networkCountryCode!!.length != 0) {
                    return networkCountryCode
                }
                return null
            }
            val locale = context.resources.configuration.locale
            val countryId: String = locale.country
            var result: String? = countryId.uppercase()
            if (result == null || result.length == 0) {
                result = null
            }

            // An empty locale country gives the literal "XX" instead of null.
            return result ?: "XX"
        }

        @JvmStatic
        fun loadCountryCodes(context: Context) {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // sim country code
            var simIso: String = manager.simCountryIso
            simIso = simIso.uppercase()
            simCountryCode = simIso

            // network country code
            simIso = manager.networkCountryIso
            simIso = simIso.uppercase()

            networkCountryCode = simIso

            // Leaves initialized false when both codes are empty, so getCountryCode keeps using
            // the locale.
            if ((simCountryCode == null || simCountryCode.isNullOrEmpty())
                && (networkCountryCode == null || networkCountryCode.isNullOrEmpty())
            ) {
                return
            }

            initialized = true
        }

        var initialized: Boolean = false
        var simCountryCode: String? = null
        var networkCountryCode: String? = null
    }
}
