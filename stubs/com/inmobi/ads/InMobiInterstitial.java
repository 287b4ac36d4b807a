// Stand-in for the InMobi ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.stub.AdNetworks;

import java.util.Map;

/**
 * An interstitial for one placement, with its listener fixed at construction: load fills it (or fails when
 * AdNetworks says so), show shows it once.
 */
public class InMobiInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        final boolean fail = AdNetworks.isFailing("inmobi");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = !fail;
                if (fail) listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("no fill for " + placementId));
                else listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        }, AdNetworks.LOAD_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(InMobiInterstitial.this);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        }, AdNetworks.SHOW_MS);
    }

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
