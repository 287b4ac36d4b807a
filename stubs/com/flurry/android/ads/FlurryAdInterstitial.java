// Stand-in for the Flurry ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.stub.AdNetworks;

/** An interstitial for one ad space: fetchAd fills it (or fails when AdNetworks says so), displayAd shows it once. */
public class FlurryAdInterstitial {
    /** The error code reported for a fetch that gets no ad (no fill). */
    private static final int NO_FILL = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        final boolean fail = AdNetworks.isFailing("flurry");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = !fail;
                if (listener == null) return;
                if (fail) listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, NO_FILL);
                else listener.onFetched(FlurryAdInterstitial.this);
            }
        }, AdNetworks.LOAD_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        if (!ready) return;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDisplay(FlurryAdInterstitial.this);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onClose(FlurryAdInterstitial.this);
            }
        }, AdNetworks.SHOW_MS);
    }
}
