// Stand-in for Google Play services' fused location API (not served here): one fix delivered by the GPS provider.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    /** getLastLocation */
    public Location a() {
        return location;
    }
}
