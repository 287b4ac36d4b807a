/*
 * Publishes device locations from the fused location provider into the inherited DataSource
 * stream, and location availability into a second stream. start() launches an asynchronous
 * settings check and then, without waiting for it, registers locationCallback for updates; stop()
 * removes that callback. When the settings check succeeds, a further task is started; its Location
 * result, if non-null, is published through onComplete and onLocationChanged. Failures from either
 * task are published as error packages via reportError. Both streams are PublishRelays, so a
 * subscriber only sees values emitted after it subscribes.
 */
package tap.truecompass.sensing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import javax.inject.Inject;

import tap.truecompass.analytics.AnalyticsTracker;

public class LocationTracker extends DataSource<Location> implements LocationListener, OnCompleteListener<Location> {
    private FusedLocationProviderClient fusedClient;
    private final SettingsClient settingsClient;

    private final AnalyticsTracker analytics;

    /**
     * Only the availability callback feeds this relay; it never carries errors.
     */
    private final com.jakewharton.rxrelay2.PublishRelay<Boolean> availabilityRelay;

    /**
     * Created in a field initializer, before the constructor body runs. It reads availabilityRelay
     * only when called, which is after the constructor has assigned it.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            timber.log.Timber.d("Location/ callbabck result %s", locationResult.a());
            // Each callback publishes one value, so subscribers get one package per result.
            publish(locationResult.a());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            timber.log.Timber.d("Location/ callbabck available %s", locationAvailability.a());
            availabilityRelay.accept(locationAvailability.a());
        }
    };

    @Inject
    public LocationTracker(Context context, AnalyticsTracker analytics) {
        super(context);

        this.analytics = analytics;

        availabilityRelay = com.jakewharton.rxrelay2.PublishRelay.create();
        fusedClient = LocationServices.b(context);
        settingsClient = LocationServices.a(context);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so start() must run on a thread that has
     * one, such as the main thread. Updates are then delivered on that thread.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        // This call only starts the check; its outcome arrives later in settingsListener. The
        // update request below is made whether or not the settings turn out to be satisfied.
        checkLocationSettings();

        fusedClient.requestLocationUpdates(
                createLocationRequest(),
                locationCallback,
                new Handler().getLooper()
        );
    }

    /**
     * Removes the location callback that start registered, ending its updates.
     */
    public void stop() {
        fusedClient.removeLocationUpdates(locationCallback);
    }

    private void checkLocationSettings() {
        // Builds its own request with the same arguments as the one start() registers, so the
        // check covers the updates actually requested.
        LocationRequest request = createLocationRequest();
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .a(true);
        settingsClient.checkLocationSettings(settingsBuilder.a())
                .addOnCompleteListener(settingsListener);
    }

    /**
     * Returns a new instance on every call instead of sharing one.
     */
    private LocationRequest createLocationRequest() {
        return LocationRequest.a()
                .a(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .a(2000L)
                .b(500L);
    }

    // Once the location settings are satisfied, the last known location is requested as well.
    @SuppressLint("MissingPermission")
    private OnCompleteListener<LocationSettingsResponse> settingsListener = task -> {
        try {
            // Throws the check's ApiException when the check failed with one. That skips the
            // request below and publishes the exception as an error package.
            task.getResult(ApiException.class);
            // Passes this as the completion listener, so the result of that task arrives in
            // onComplete below.
            fusedClient.e().addOnCompleteListener(this);
        } catch (ApiException exception) {
            reportError(exception);
        }
    };

    @Override
    public void onLocationChanged(Location location) {
        timber.log.Timber.d("LOCATION/ changed %s", location);
        // Also reached from onComplete, so the settings path and LocationListener deliveries share
        // the same publish step.
        publish(location);
    }

    /**
     * Returns the relay itself typed as an Observable; there is no initial value.
     */
    public io.reactivex.Observable<Boolean> availabilityStream() {
        return availabilityRelay;
    }

    @Override
    public void onComplete(Task<Location> task) {
        // A successful task with a null result publishes nothing. A failed task publishes its
        // exception as an error package, which DataSource also logs.
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                onLocationChanged(task.getResult());
            }
        } else {
            reportError(task.getException());
        }
    }
}
