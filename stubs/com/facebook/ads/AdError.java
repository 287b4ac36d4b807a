// Stand-in for the Facebook Audience Network ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.facebook.ads;

/** Why a load failed: an error code and message. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AdError " + errorCode + ": " + errorMessage;
    }
}
