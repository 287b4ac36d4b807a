// Stand-in for the Flurry ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
