// Stand-in for the BinaryPrefs preferences library (not served): the preferences builder.
package com.ironz.binaryprefs;

import android.content.Context;

/** Builds the preferences of one name, stored in the app's private SharedPreferences file. */
public class b_2 {

    private final Context context;
    private String name = "default";

    public b_2(Context context) {
        this.context = context;
    }

    /** Sets the preferences name. */
    public b_2 a(String name) {
        this.name = name;
        return this;
    }

    /** Builds the preferences. */
    public e_2 a() {
        return new e_2(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
