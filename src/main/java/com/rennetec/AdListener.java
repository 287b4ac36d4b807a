package com.rennetec;

/**
 * The app's ad callbacks, delivered by RenneTec on the main looper.
 */
public interface AdListener {
    /** An ad is loaded; RenneTec.showLoadedAd can show it. */
    void onAdLoaded();

    /** The waterfall had no fill, or a loaded ad failed to show. */
    void onAdFailed();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
