// Stand-in for the AppLovin ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
