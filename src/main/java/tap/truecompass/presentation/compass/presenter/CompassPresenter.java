package tap.truecompass.presentation.compass.presenter;

import com.a.a.e;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import d.a.a_2;
import io.reactivex.b.b_2;

import javax.inject.Inject;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.models.DataPackage;
import tap.truecompass.models.GpsData;
import tap.truecompass.presentation.compass.callbacks.CompassListener;
import tap.truecompass.sensors.SensorRepository;

/**
 * Presenter for the compass view.
 */
public class CompassPresenter extends e<CompassListener> {

    private io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    private final Bus tracker;
    private final SensorRepository locationProvider;
    private final DirectionFormatter mapper;

    @Inject
    public CompassPresenter(Bus tracker, SensorRepository locationProvider, DirectionFormatter mapper) {
            this.tracker = tracker;
            this.locationProvider = locationProvider;
            this.mapper = mapper;
    }

    /**
     * Three subscriptions start together and share one container, so a single clear in f() stops
     * all of them.
     */
    @Override
    protected void a() {
        super.a();
        disposables.a(subscribeSensorCount());
        disposables.a(subscribeGpsData());
        disposables.a(subscribeGpsFix());

    }

    @Override
    public void f() {
        super.f();
        disposables.c();
    }

    /**
     * Each stream is produced on the scheduler given to b and delivered on the one given to a, so
     * view callbacks run on the scheduler passed to a.
     */
    private b_2 subscribeSensorCount() {
        return locationProvider.observeAzimuth()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(this::handleSensorCount, this::logError);
    }

    private b_2 subscribeGpsData() {
        return locationProvider.observeLocation()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(this::handleGpsData, this::handleGpsError);
    }

    /**
     * Errors on the status stream go through the same GPS error path as location errors, which
     * resets the status to 0 and empties the data.
     */
    private b_2 subscribeGpsFix() {
        return locationProvider.observeGpsStatus()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(CompassIntConsumer.create(c()), this::handleGpsError);
    }

    /**
     * Status 2 is set before the data arrives; a failed package is routed to the error path
     * instead of the view.
     */
    private void handleGpsData(DataPackage<GpsData> gpsData) {
        if (gpsData.isSuccess()) {
            c().onGpsStatus(2);
            c().onGpsData(gpsData.getData());
        } else {
            handleGpsError(gpsData.getThrowable());
        }
    }

    /**
     * Status 0 is set for a non-API error, for code 8502, and for code 6 when the cast fails; a
     * successful cast on code 6, or any other API code, leaves the status unchanged.
     */
    private void handleGpsError(Throwable throwable) {
        a_2.a(throwable);
        if (throwable instanceof ApiException) {
            switch (((ApiException) throwable).a()) {
                // resolution required
                case 6:
                    try {
                        // Cast to a resolvable exception.
                        ResolvableApiException resolvable = (ResolvableApiException) throwable;
                        break;
                    } catch (ClassCastException e) {
                        c().onGpsStatus(0);
                        break;
                    }
                // location settings change unavailable
                case 8502:
                    c().onGpsStatus(0);
                    break;
            }
        } else {
            c().onGpsStatus(0);
        }
        // Every error path ends by clearing the shown GPS data.
        c().onGpsData(GpsData.createEmpty());
    }

    /**
     * Failed readings are dropped without notifying the view; the same value drives both the
     * degree and the direction text.
     */
    private void handleSensorCount(DataPackage<Integer> sensorPair) {
        if (sensorPair.isSuccess()) {
            c().onAzimuthDegree(sensorPair.getData());
            c().onAzimuthDirect(mapper.getDirectionStringId(sensorPair.getData()));
        }
    }

    private void logError(Throwable throwable) {
        a_2.a(throwable);
    }

    /**
     * Shows status 1 and the fetching text at once, then calls stopLocation on the provider.
     */
    public void startFetching() {
        c().onGpsStatus(1);
        c().onGpsData(GpsData.createFetching(mapper.getFetchingText()));
        locationProvider.stopLocation();
    }

}
