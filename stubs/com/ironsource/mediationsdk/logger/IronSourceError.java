// Stand-in for the IronSource ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.ironsource.mediationsdk.logger;

/** An error code and message. */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError " + errorCode + ": " + errorMessage;
    }
}
