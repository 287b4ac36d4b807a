// Stand-in for the AppLovin ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** One SDK instance per process, holding the ad service. */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {}

    /**
     * Only logs here; the SDK initializes itself.
     */
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk " + context.getPackageName());
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
