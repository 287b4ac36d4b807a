// Stand-in for the Google Mobile Ads (DFP) ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.rennetec.stub.AdNetworks;

/** An interstitial for one ad unit: loadAd fills it (or fails when AdNetworks says so), show shows it once. */
public final class PublisherInterstitialAd {
    /** The error code reported for a load that gets no ad (no fill). */
    private static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * A missing ad unit ID is only logged as null here; the SDK throws IllegalStateException.
     */
    public void loadAd(PublisherAdRequest request) {
        Log.i("PublisherInterstitialAd", "loadAd " + adUnitId + " " + request);
        AdNetworks.load("dfp", () -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        }, () -> {
            loaded = false;
            if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdNetworks.show(() -> {
            if (listener != null) listener.onAdOpened();
        }, () -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
