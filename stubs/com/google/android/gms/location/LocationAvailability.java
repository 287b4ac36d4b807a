// Stand-in for Google Play services' fused location API (not served here): whether the GPS provider is on.
package com.google.android.gms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    /** isLocationAvailable */
    public boolean a() {
        return available;
    }
}
