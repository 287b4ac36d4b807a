package com.rennetec;

import com.rennetec.network.NetworkAd;

/**
 * The waterfall's callbacks: Waterfall reports a ready ad or no fill, the network adapters report
 * their ad's events.
 */
public interface AdListener2 {
    void onAdReady(NetworkAd ad);

    void onNoFill();

    void onAdOpened(NetworkAd ad);

    void onAdClicked(NetworkAd ad);

    void onAdClosed(NetworkAd ad);

    /** A loaded ad failed to show (the adapter passes no ad with it). */
    void onAdFailed();
}
