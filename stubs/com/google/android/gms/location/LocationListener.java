// Stand-in for Google Play services' fused location API (not served here): a listener for single fixes.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
