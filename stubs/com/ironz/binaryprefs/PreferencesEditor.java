// Stand-in for the BinaryPrefs preferences library (not served): the preferences editor.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

/** Collects changes and stores them on {@link #commit()}. */
public class PreferencesEditor {

    private final SharedPreferences.Editor editor;

    PreferencesEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /** Puts a long value. */
    public PreferencesEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    /** Puts an int value. */
    public PreferencesEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    /** Stores the changes; true when they were written. */
    public boolean commit() {
        return editor.commit();
    }
}
