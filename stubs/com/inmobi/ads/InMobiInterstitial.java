// Stand-in for the InMobi ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.inmobi.ads;

import android.content.Context;

import com.rennetec.stub.AdNetworks;

import java.util.Map;

/**
 * An interstitial for one placement, with its listener fixed at construction: load fills it (or fails when
 * AdNetworks says so), show shows it once.
 */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdNetworks.load("inmobi", () -> {
            ready = true;
            listener.onAdLoadSucceeded(this);
        }, () -> {
            ready = false;
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("no fill for " + placementId));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        // Skips onAdWillDisplay, which InMobi calls before onAdDisplayed.
        AdNetworks.show(() -> listener.onAdDisplayed(this), () -> listener.onAdDismissed(this));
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
