// Stand-in for Google Play services' fused location API (not served here): hands out the clients that work on LocationManager's GPS provider.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    /** The settings client (getSettingsClient). */
    public static SettingsClient a(Context context) {
        return new SettingsClient(context);
    }

    /** The fused location client (getFusedLocationProviderClient). */
    public static FusedLocationProviderClient b(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
