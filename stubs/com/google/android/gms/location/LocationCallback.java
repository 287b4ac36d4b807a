// Stand-in for Google Play services' fused location API (not served here): receives the GPS provider's fixes and availability.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
