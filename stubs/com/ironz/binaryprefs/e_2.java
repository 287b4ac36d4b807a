// Stand-in for the BinaryPrefs preferences library (not served): the preferences, kept in SharedPreferences.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

/** Reads stored values; writes go through the editor from {@link #a()}. Values survive a restart. */
public class e_2 {

    private final SharedPreferences preferences;

    e_2(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Starts an edit. */
    public f a() {
        return new f(preferences.edit());
    }
}
