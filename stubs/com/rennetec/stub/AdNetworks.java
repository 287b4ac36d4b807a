// Stand-in support for the ad SDK stand-ins (not served here): the switch that makes a network's loads fail.
package com.rennetec.stub;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether each ad network stand-in reports its loads as failed, and the timed load/show reports they all
 * post on the main looper. All networks fill by default; only tests call the setters.
 */
public final class AdNetworks {
    // How long a load takes before its loaded/failed report, like a network round trip.
    public static final long LOAD_MS = 1000;
    // How long a shown ad stays open before its closed report.
    public static final long SHOW_MS = 3000;
    private static final List<String> NETWORKS = Arrays.asList(
            "amazon", "applovin", "chartboost", "facebook", "flurry", "inmobi", "ironsource", "mopub", "unity", "dfp");
    private static final ConcurrentHashMap<String, Boolean> failing = new ConcurrentHashMap<>();

    private AdNetworks() {}

    public static void setFailing(String network, boolean fail) {
        failing.put(network, fail);
    }

    public static void setAllFailing(boolean fail) {
        for (String network : NETWORKS) failing.put(network, fail);
    }

    public static boolean isFailing(String network) {
        return failing.getOrDefault(network, false);
    }

    /** After LOAD_MS runs failed when the network is failing at the time of the call, else loaded. */
    public static void load(String network, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).postDelayed(isFailing(network) ? failed : loaded, LOAD_MS);
    }

    /** Runs opened (when given) at once and closed after SHOW_MS. */
    public static void show(Runnable opened, Runnable closed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (opened != null) main.post(opened);
        main.postDelayed(closed, SHOW_MS);
    }
}
