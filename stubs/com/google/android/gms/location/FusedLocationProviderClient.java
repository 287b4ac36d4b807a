// Stand-in for Google Play services' fused location API (not served here): hands on to LocationManager's GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    /** The LocationManager listeners registered for each callback, so that they can be removed. */
    private final Map<LocationCallback, List<android.location.LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS fixes reach the callback as results, provider on/off as availability, on the given looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(location));
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        listeners.computeIfAbsent(callback, key -> new ArrayList<>()).add(listener);
        // Priority and fastest interval are ignored and only GPS is asked, unlike the fused
        // provider, which mixes sources.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, listener, looper);
        // The first availability follows the provider's state when the request is made.
        final boolean available = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // A null looper throws here, while the real client posts to the calling thread's looper.
        new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
        return Tasks.forResult(null);
    }

    /** Ends every update requested with the callback. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> removed = listeners.remove(callback);
        if (removed != null) {
            for (android.location.LocationListener listener : removed) locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /** The last location (getLastLocation): the GPS provider's last known fix, possibly null. */
    public Task<Location> e() {
        return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
