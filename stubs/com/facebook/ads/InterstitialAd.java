// Stand-in for the Facebook Audience Network ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.stub.AdNetworks;

/** An interstitial for one placement: loadAd fills it (or fails when AdNetworks says so), show shows it once. */
public class InterstitialAd implements Ad {
    /** The error code reported for a load that gets no ad (no fill). */
    private static final int NO_FILL = 1001;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = AdNetworks.isFailing("facebook");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (listener == null) return;
                if (fail) listener.onError(InterstitialAd.this, new AdError(NO_FILL, "No fill for " + placementId));
                else listener.onAdLoaded(InterstitialAd.this);
            }
        }, AdNetworks.LOAD_MS);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this);
            }
        }, AdNetworks.SHOW_MS);
    }
}
