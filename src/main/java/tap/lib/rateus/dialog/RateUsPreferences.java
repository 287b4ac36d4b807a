/*
 * Process-wide singleton that holds one boolean flag, stored under the "enabled" key in the
 * default shared preferences.
 */
package tap.lib.rateus.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RateUsPreferences {

    private final SharedPreferences preferences;

    private static volatile RateUsPreferences instance;

    private RateUsPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Double-checked locking on the volatile field builds one instance; the context from the first
     * call is kept, and contexts from later calls are ignored.
     */
    static RateUsPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (RateUsPreferences.class) {
                if (instance == null) {
                    instance = new RateUsPreferences(context);
                }
            }
        }
        return instance;
    }

    void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    boolean isEnabled() {
        // Reads true until setEnabled has stored a value.
        return preferences.getBoolean("enabled", true);
    }
}
