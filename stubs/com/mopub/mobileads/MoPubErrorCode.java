// Stand-in for the MoPub ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.mopub.mobileads;

/** Why a load failed. */
public enum MoPubErrorCode {
    NO_FILL
}
