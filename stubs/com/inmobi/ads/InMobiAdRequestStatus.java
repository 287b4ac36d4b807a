// Stand-in for the InMobi ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.inmobi.ads;

/** Why a load failed. */
public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "InMobiAdRequestStatus: " + message;
    }
}
