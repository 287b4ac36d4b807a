// Stand-in for the Flurry ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.flurry.android.ads;

/** The step at which an ad failed. */
public enum FlurryAdErrorType {
    FETCH
}
