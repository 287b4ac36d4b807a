// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

import android.graphics.Rect;

public interface ExtendedAdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);

    void onAdResized(Ad ad, Rect rect);

    void onAdExpired(Ad ad);
}
