package tap.truecompass.data;

import android.content.Context;

import com.ironz.binaryprefs.e_2;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PrefsStorage {

    private e_2 prefs;

    @Inject
    public PrefsStorage(Context context) {
        prefs = new com.ironz.binaryprefs.b_2(context)
                .a("settings_data")
                .a();
    }

    long getLong(String key) {
        // -1 is returned when the key is absent, so callers can tell a missing timestamp.
        return prefs.getLong(key, -1);
    }

    void putLong(String key, long value) {
        prefs.a()
                .a(key, value)
                .commit();
    }

    int getInt(String key) {
        // A missing int reads as 0.
        return prefs.getInt(key, 0);
    }

    /**
     * Each write is committed on its own.
     */
    void putInt(String key, int value) {
        prefs.a()
                .a(key, value)
                .commit();
    }
}
