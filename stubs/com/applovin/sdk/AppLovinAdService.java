// Stand-in for the AppLovin ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.applovin.sdk;

import com.rennetec.stub.AdNetworks;

/** Loads ads: each load hands a new ad to the listener, or fails when AdNetworks says so. */
public class AppLovinAdService {
    /** The error code reported for a load that gets no ad (no fill). */
    private static final int NO_FILL = 204;

    AppLovinAdService() {}

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        AdNetworks.load("applovin", () -> listener.adReceived(new AppLovinAd(size)),
                () -> listener.failedToReceiveAd(NO_FILL));
    }
}
