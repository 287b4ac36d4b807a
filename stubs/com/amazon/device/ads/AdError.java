// Stand-in for the Amazon ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.amazon.device.ads;

/** Why a load failed. */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
