// Stand-in for the BinaryPrefs preferences library (not served): the preferences, kept in SharedPreferences.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

/** Reads stored values; writes go through the editor from {@link #edit()}. Values survive a restart. */
public class Preferences {

    private final SharedPreferences preferences;

    Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Starts an edit. */
    public PreferencesEditor edit() {
        return new PreferencesEditor(preferences.edit());
    }
}
