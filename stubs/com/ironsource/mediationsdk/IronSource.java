// Stand-in for the IronSource ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.ironsource.mediationsdk;

import android.app.Activity;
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
        AdNetworks.load("ironsource", () -> {
            ready = true;
            if (listener != null) listener.onInterstitialAdReady();
        }, () -> {
            ready = false;
            if (listener != null) listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        // Not ready gives no callback here; IronSource reports onInterstitialAdShowFailed.
        if (!ready) return;
        ready = false;
        // Never calls onInterstitialAdShowSucceeded, which IronSource calls after opening.
        AdNetworks.show(() -> {
            if (listener != null) listener.onInterstitialAdOpened();
        }, () -> {
            if (listener != null) listener.onInterstitialAdClosed();
        });
    }
}
