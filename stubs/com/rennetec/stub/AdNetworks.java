// Stand-in support for the ad SDK stand-ins (not served here): the switch that makes a network's loads fail.
package com.rennetec.stub;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether each ad network stand-in reports its loads as failed. All networks fill by default; only tests
 * call the setters.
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
}
