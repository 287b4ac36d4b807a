// Stand-in for the Chartboost ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
    private static final Handler main = new Handler(Looper.getMainLooper());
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
        final boolean fail = AdNetworks.isFailing("chartboost");
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fail) cached.add(location);
                if (delegate == null) return;
                if (fail) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                else delegate.didCacheInterstitial(location);
            }
        }, AdNetworks.LOAD_MS);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!cached.remove(location)) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.didDisplayInterstitial(location);
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.didCloseInterstitial(location);
            }
        }, AdNetworks.SHOW_MS);
    }
}
