// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

/** Properties of a loaded ad, passed with onAdLoaded. */
public class AdProperties {
    AdProperties() {}
}
