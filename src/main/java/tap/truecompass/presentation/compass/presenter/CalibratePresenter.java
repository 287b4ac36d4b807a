package tap.truecompass.presentation.compass.presenter;

import android.hardware.SensorManager;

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
import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;
import tap.truecompass.sensors.SensorRepository;

/**
 * Presenter for the calibration view.
 */
public class CalibratePresenter extends e<GpsStatusListener> {

    private io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    private final Bus tracker;
    private final SensorRepository locationProvider;
    private final DirectionFormatter mapper;
    private boolean calibrationStarted = false;

    @Inject
    public CalibratePresenter(Bus tracker, SensorRepository locationProvider, DirectionFormatter mapper) {
        this.tracker = tracker;
        this.locationProvider = locationProvider;
        this.mapper = mapper;
    }

    /**
     * resetView runs first so the view starts from zeros and empty data before any stream emits.
     */
    @Override
    protected void a() {
        super.a();
        resetView();
        disposables.a(subscribeGpsData());
        disposables.a(subscribeGpsFix());
        disposables.a(subscribeSatellites());
        disposables.a(subscribeSensorOne());
        disposables.a(subscribeSensorTwo());
    }

    private void resetView() {
        c().onGpsData(GpsData.createEmpty());
        c().onGpsStatus(0);
        c().onMagneticField(0);
        c().onAccelerometerAccuracy(0);
        c().onMagneticAccuracy(0);
    }

    @Override
    public void f() {
        super.f();
        disposables.c();
    }

    private b_2 subscribeGpsData() {
        return locationProvider.observeLocation()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(this::handleGpsData, this::handleGpsError);
    }

    /**
     * Unlike the compass screen, a successful fix here also asks the view to show the rating
     * dialog, once per fix received.
     */
    private void handleGpsData(DataPackage<GpsData> gpsData) {
        if (gpsData.isSuccess()) {
            c().onGpsStatus(2);
            c().onGpsData(gpsData.getData());
            c().showRateUsDialog();
        } else {
            handleGpsError(gpsData.getThrowable());
        }
    }

    /**
     * Code 6 hands the resolvable exception to the view so it can show the settings dialog; any
     * other API code keeps the current status, and every path clears the data.
     */
    private void handleGpsError(Throwable throwable) {
        a_2.a(throwable);
        if (throwable instanceof ApiException) {
            switch (((ApiException) throwable).a()) {
                // resolution required
                case 6:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) throwable;
                        c().showGpsDialog(resolvable);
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
        c().onGpsData(GpsData.createEmpty());
    }

    /**
     * Errors on the status stream are only logged, so the status is not reset here.
     */
    private b_2 subscribeGpsFix() {
        return locationProvider.observeGpsStatus()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(CalibrateAccuracyConsumer.create(c()), this::logError);
    }

    private b_2 subscribeSatellites() {
        return locationProvider.observeAzimuthThrottled()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(CalibrateFixConsumer.create(c()), this::logError);
    }

    /**
     * Sensors 1 and 2 share handleSensorReading, so either one can trigger the single calibrate
     * prompt.
     */
    private b_2 subscribeSensorOne() {
        return locationProvider.observeWithDelay(1)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .b( value ->
                {
                    handleSensorReading(value);
                })
                .a(CalibrateLevelConsumer.create(c()), this::logError);
    }

    private b_2 subscribeSensorTwo() {
        return locationProvider.observeWithDelay(2)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .b( value ->
                {
                    handleSensorReading(value);
                })
                .a(CalibrateSensorConsumer.create(c()), this::logError);
    }

    /**
     * calibrationStarted makes the prompt fire at most once per presenter; it is never reset, even
     * when f() runs.
     */
    private void handleSensorReading(int value) {
        a_2.a("check sensor %s", value);
        // Readings below SENSOR_STATUS_ACCURACY_MEDIUM, meaning low or unreliable, count as
        // needing calibration.
        if (!calibrationStarted && value < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM){
            tracker.show("calibrate");
            calibrationStarted = true;
        }
    }

    private void logError(Throwable throwable) {
        a_2.a(throwable);
    }

    /**
     * Same steps as the compass screen's startFetching: status 1 and the fetching text first, then
     * stopLocation.
     */
    public void startCalibration() {
        c().onGpsStatus(1);
        c().onGpsData(GpsData.createFetching(mapper.getFetchingText()));
        locationProvider.stopLocation();
    }

    public void openSettings() {
        tracker.open("settings");
    }
}
