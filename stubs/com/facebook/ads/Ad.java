// Stand-in for the Facebook Audience Network ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.facebook.ads;

/** A Facebook ad, as passed to the listener callbacks. */
public interface Ad {
}
