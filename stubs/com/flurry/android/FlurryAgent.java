// Stand-in for the Flurry ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennetec.stub.AdNetworks;

/** The analytics agent: building it starts a session, reported to the builder's listener. */
public final class FlurryAgent {
    private static volatile boolean sessionActive;

    private FlurryAgent() {}

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "onStartSession " + apiKey);
        sessionActive = true;
    }

    public static class Builder {
        private boolean logEnabled = true;
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            // Here the log flag only decides whether this one line is logged; in Flurry it turns
            // the SDK's own logging on or off.
            if (logEnabled) Log.i("FlurryAgent", "build " + apiKey);
            final FlurryAgentListener sessionListener = listener;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sessionActive = true;
                    if (sessionListener != null) sessionListener.onSessionStarted();
                }
            }, AdNetworks.LOAD_MS);
        }
    }
}
