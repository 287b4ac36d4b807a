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
    private static final List<String> NETWORKS = Arrays.asList(
            "amazon", "applovin", "chartboost", "facebook", "flurry", "inmobi", "ironsource", "mopub", "unity", "dfp");
    private static final ConcurrentHashMap<String, Boolean> failing = new ConcurrentHashMap<>();

    private AdNetworks() {}

    public static void setFailing(String network, boolean fail) {
        if (!NETWORKS.contains(network)) throw new IllegalArgumentException("unknown ad network: " + network);
        failing.put(network, fail);
    }

    public static void setAllFailing(boolean fail) {
        for (String network : NETWORKS) failing.put(network, fail);
    }

    public static boolean isFailing(String network) {
        return failing.getOrDefault(network, false);
    }
}
