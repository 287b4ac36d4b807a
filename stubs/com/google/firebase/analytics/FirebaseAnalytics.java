// Stand-in for Firebase Analytics (not served here): writes each set-up step and event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Every call here only writes a line to the Android log, unlike Firebase Analytics, which records
 * the events and sends them.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i(TAG, "instance created for " + context.getPackageName());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "analytics collection enabled: " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}
