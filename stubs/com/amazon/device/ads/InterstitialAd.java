// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

import android.content.Context;

import com.rennetec.stub.AdNetworks;

/**
 * An Amazon interstitial: loadAd fills it (or fails when AdNetworks says so), showAd shows it once. The
 * listener interface has no display callback, so a show reports only its dismissal.
 */
public class InterstitialAd implements Ad {
    private ExtendedAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(ExtendedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.load("amazon", () -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(this, new AdProperties());
        }, () -> {
            ready = false;
            if (listener != null) listener.onAdFailedToLoad(this, new AdError("no fill"));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        AdNetworks.show(null, () -> {
            if (listener != null) listener.onAdDismissed(this);
        });
    }
}
