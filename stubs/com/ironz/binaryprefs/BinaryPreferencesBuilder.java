// Stand-in for the BinaryPrefs preferences library (not served): the preferences builder.
package com.ironz.binaryprefs;

import android.content.Context;

/** Builds the preferences of one name, stored in the app's private SharedPreferences file. */
public class BinaryPreferencesBuilder {

    private final Context context;
    private String name = "default";

    public BinaryPreferencesBuilder(Context context) {
        this.context = context;
    }

    /** Sets the preferences name. */
    public BinaryPreferencesBuilder name(String name) {
        this.name = name;
        return this;
    }

    /** Builds the preferences. */
    public Preferences build() {
        return new Preferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
