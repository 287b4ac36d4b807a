/*
 * Thin wrapper over a binary preferences file named settings_data that offers package-private
 * typed reads and writes by key. A missing long reads as -1 and a missing int as 0. Each put opens
 * its own editor and commits that one value.
 */
package tap.truecompass.data;

import android.content.Context;

import com.ironz.binaryprefs.Preferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PrefsStorage {

    private Preferences prefs;

    @Inject
    public PrefsStorage(Context context) {
        prefs = new com.ironz.binaryprefs.BinaryPreferencesBuilder(context)
                .name("settings_data")
                .build();
    }

    long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    void putLong(String key, long value) {
        prefs.edit()
                .putLong(key, value)
                .commit();
    }

    int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    void putInt(String key, int value) {
        prefs.edit()
                .putInt(key, value)
                .commit();
    }
}
