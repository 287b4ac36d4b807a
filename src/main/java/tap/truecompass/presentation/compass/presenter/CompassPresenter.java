/*
 * Feeds the compass screen from three repository streams: azimuth, location and GPS status. a()
 * opens the subscriptions after the superclass step, and f() disposes them all. Azimuth readings
 * become a degree plus a direction string id from the formatter. Location packages and stream
 * errors share handleGpsError, which settles the GPS status and blanks the location. startFetching
 * is the action that asks for a new fix.
 */
package tap.truecompass.presentation.compass.presenter;

import com.a.a.e;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.models.DataPackage;
import tap.truecompass.models.GpsData;
import tap.truecompass.models.GpsStatus;
import tap.truecompass.presentation.compass.callbacks.CompassListener;
import tap.truecompass.sensors.SensorRepository;

/**
 * Presenter for the compass view.
 */
public class CompassPresenter extends e<CompassListener> {

    /**
     * Holds the three subscriptions; clear() in f() disposes them and leaves the container
     * reusable for the next a().
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final Bus tracker;
    private final SensorRepository locationProvider;
    private final DirectionFormatter mapper;

    @Inject
    public CompassPresenter(Bus tracker, SensorRepository locationProvider, DirectionFormatter mapper) {
            this.tracker = tracker;
            this.locationProvider = locationProvider;
            this.mapper = mapper;
    }

    @Override
    protected void a() {
        super.a();
        disposables.add(subscribeAzimuth());
        disposables.add(subscribeGpsData());
        disposables.add(subscribeGpsStatus());

    }

    @Override
    public void f() {
        super.f();
        disposables.clear();
    }

    /**
     * Each stream is produced on the scheduler given to subscribeOn and delivered on the one given to
     * observeOn, so view callbacks run on the scheduler passed to observeOn.
     */
    private Disposable subscribeAzimuth() {
        return locationProvider.observeAzimuth()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleAzimuth, this::logError);
    }

    private Disposable subscribeGpsData() {
        return locationProvider.observeLocation()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleGpsData, this::handleGpsError);
    }

    /**
     * Unlike the calibration screen, a failure on the GPS status stream goes through the same
     * error handling as location, so the status can drop to OFF.
     */
    private Disposable subscribeGpsStatus() {
        return locationProvider.observeGpsStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CompassIntConsumer.create(c()), this::handleGpsError);
    }

    private void handleGpsData(DataPackage<GpsData> gpsData) {
        if (gpsData.isSuccess()) {
            c().onGpsStatus(GpsStatus.ON);
            c().onGpsData(gpsData.getData());
        } else {
            // A failed package is treated as a stream error; a null throwable fails the instanceof
            // check and ends as OFF.
            handleGpsError(gpsData.getThrowable());
        }
    }

    private void handleGpsError(Throwable throwable) {
        Timber.e(throwable);
        if (throwable instanceof ApiException) {
            // Codes other than the two cases leave the status as it was.
            switch (((ApiException) throwable).getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Cast to a resolvable exception.
                        ResolvableApiException resolvable = (ResolvableApiException) throwable;
                        break;
                    } catch (ClassCastException e) {
                        c().onGpsStatus(GpsStatus.OFF);
                        break;
                    }
                // location settings change unavailable
                case 8502:
                    c().onGpsStatus(GpsStatus.OFF);
                    break;
            }
        } else {
            c().onGpsStatus(GpsStatus.OFF);
        }
        // Every error ends by clearing the location, whatever happened to the status.
        c().onGpsData(GpsData.createEmpty());
    }

    private void handleAzimuth(DataPackage<Integer> azimuth) {
        // Failed azimuth packages are dropped silently, so the last shown degree and direction
        // stay on screen.
        if (azimuth.isSuccess()) {
            c().onAzimuthDegree(azimuth.getData());
            // Both calls use the same reading, so the degree and its direction label always match.
            c().onAzimuthDirect(mapper.getDirectionStringId(azimuth.getData()));
        }
    }

    private void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * Shows status 1 and the fetching text at once, then calls startLocation on the provider.
     */
    public void startFetching() {
        c().onGpsStatus(GpsStatus.SEARCHING);
        c().onGpsData(GpsData.createFetching(mapper.getFetchingText()));
        locationProvider.startLocation();
    }

}
