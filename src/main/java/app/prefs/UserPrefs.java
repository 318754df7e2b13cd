/*
 * Names the "USER" preferences store and its user_no key. prepare does no setup.
 */
package app.prefs;

public final class UserPrefs extends BaseSharedPrefModel {

    public final String userNoKey = "user_no";

    @Override
    public final void prepare() {
        // default
    }

    @Override
    public final String getPrefName() {
        return "USER";
    }
}
