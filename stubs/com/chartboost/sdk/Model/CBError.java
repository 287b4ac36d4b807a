// Stand-in for the Chartboost ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {}

    /** Why an impression could not be loaded. */
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
