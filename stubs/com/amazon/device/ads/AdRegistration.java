// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {
    private AdRegistration() {}

    /**
     * Only logs here; the SDK keeps the key.
     */
    public static void setAppKey(String appKey) {
        Log.i("AmazonAds", "setAppKey " + appKey);
    }
}
