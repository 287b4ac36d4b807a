// Stand-in for Google Play services' location settings API (not served here): the answer of a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
