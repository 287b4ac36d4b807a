// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

/** An Amazon ad, as passed to the listener callbacks. */
public interface Ad {
}
