// Stand-in for the IronSource ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.rennetec.stub.AdNetworks;

/**
 * Static SDK with one global interstitial: loadInterstitial fills it (or fails when AdNetworks says so),
 * showInterstitial shows it once.
 */
public final class IronSource {
    /** The error code reported for a load that gets no ad (no fill). */
    private static final int NO_FILL = 509;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static InterstitialListener listener;
    private static volatile boolean ready;

    private IronSource() {}

    public static void init(Activity activity, String appKey) {
        Log.i("IronSource", "init " + appKey);
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        final boolean fail = AdNetworks.isFailing("ironsource");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = !fail;
                if (listener == null) return;
                if (fail) listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
                else listener.onInterstitialAdReady();
            }
        }, AdNetworks.LOAD_MS);
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) return;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdOpened();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdClosed();
            }
        }, AdNetworks.SHOW_MS);
    }
}
