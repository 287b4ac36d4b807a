// Stand-in for the Flurry ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.flurry.android.ads;

import android.content.Context;

import com.rennetec.stub.AdNetworks;

/** An interstitial for one ad space: fetchAd fills it (or fails when AdNetworks says so), displayAd shows it once. */
public class FlurryAdInterstitial {
    /** The error code reported for a fetch that gets no ad (no fill). */
    private static final int NO_FILL = 1;

    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        AdNetworks.load("flurry", () -> {
            ready = true;
            if (listener != null) listener.onFetched(this);
        }, () -> {
            ready = false;
            if (listener != null) listener.onError(this, FlurryAdErrorType.FETCH, NO_FILL);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        if (!ready) return;
        ready = false;
        // This stub never calls onRendered or onClicked; the SDK reports both.
        AdNetworks.show(() -> {
            if (listener != null) listener.onDisplay(this);
        }, () -> {
            if (listener != null) listener.onClose(this);
        });
    }
}
