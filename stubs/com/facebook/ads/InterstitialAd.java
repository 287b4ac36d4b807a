// Stand-in for the Facebook Audience Network ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.facebook.ads;

import android.content.Context;

import com.rennetec.stub.AdNetworks;

/** An interstitial for one placement: loadAd fills it (or fails when AdNetworks says so), show shows it once. */
public class InterstitialAd implements Ad {
    /** The error code reported for a load that gets no ad (no fill). */
    private static final int NO_FILL = 1001;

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
        AdNetworks.load("facebook", () -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        }, () -> {
            loaded = false;
            if (listener != null) listener.onError(this, new AdError(NO_FILL, "No fill for " + placementId));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Never reports onAdClicked or onLoggingImpression here; the SDK does.
        AdNetworks.show(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        }, () -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }
}
