// Stand-in for the Chartboost ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Callbacks of the static SDK; each does nothing unless overridden. */
public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {}

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}

    public void didClickInterstitial(String location) {}

    public void didCloseInterstitial(String location) {}

    public void didDisplayInterstitial(String location) {}
}
