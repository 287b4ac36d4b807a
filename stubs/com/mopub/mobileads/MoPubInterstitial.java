// Stand-in for the MoPub ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.mopub.mobileads;

import android.app.Activity;

import com.rennetec.stub.AdNetworks;

/** An interstitial for one ad unit: load fills it (or fails when AdNetworks says so), show shows it once. */
public class MoPubInterstitial {
    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * Activity and ad unit are ignored here; MoPub uses the ad unit for its requests.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworks.load("mopub", () -> {
            ready = true;
            if (listener != null) listener.onInterstitialLoaded(this);
        }, () -> {
            ready = false;
            if (listener != null) listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        AdNetworks.show(() -> {
            if (listener != null) listener.onInterstitialShown(this);
        }, () -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
