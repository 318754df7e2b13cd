/*
 * Names the "PREF_NAME_DEVICE" preferences store and declares two height key strings. prepare does
 * no setup.
 */
package app.prefs;

public final class DevicePrefs extends BaseSharedPrefModel {

    public final String landsHeightKey = "key_pref_lands_height";
    public final String portlHeightKey = "key_pref_portl_height";

    @Override
    public final void prepare() {
        // default
    }

    @Override
    public final String getPrefName() {
        return "PREF_NAME_DEVICE";
    }
}
