// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.stub.AdNetworks;

/**
 * An Amazon interstitial: loadAd fills it (or fails when AdNetworks says so), showAd shows it once. The
 * listener interface has no display callback, so a show reports only its dismissal.
 */
public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExtendedAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(ExtendedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = AdNetworks.isFailing("amazon");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = !fail;
                if (listener == null) return;
                if (fail) listener.onAdFailedToLoad(InterstitialAd.this, new AdError("no fill"));
                else listener.onAdLoaded(InterstitialAd.this, new AdProperties());
            }
        }, AdNetworks.LOAD_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismissed(InterstitialAd.this);
            }
        }, AdNetworks.SHOW_MS);
    }
}
