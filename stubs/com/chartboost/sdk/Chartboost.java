// Stand-in for the Chartboost ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;
import com.rennetec.stub.AdNetworks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Static SDK: one global delegate; cacheInterstitial fills a location (or fails when AdNetworks says so),
 * showInterstitial shows a cached location once.
 */
public final class Chartboost {
    private static final Set<String> cached = Collections.synchronizedSet(new HashSet<String>());
    private static ChartboostDelegate delegate;

    private Chartboost() {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.i("Chartboost", "onCreate " + activity.getLocalClassName());
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart " + activity.getLocalClassName());
    }

    public static void cacheInterstitial(final String location) {
        AdNetworks.load("chartboost", () -> {
            cached.add(location);
            if (delegate != null) delegate.didCacheInterstitial(location);
        }, () -> {
            if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!cached.remove(location)) return;
        // No click reaches the delegate here, unlike the SDK.
        AdNetworks.show(() -> {
            if (delegate != null) delegate.didDisplayInterstitial(location);
        }, () -> {
            if (delegate != null) delegate.didCloseInterstitial(location);
        });
    }
}
