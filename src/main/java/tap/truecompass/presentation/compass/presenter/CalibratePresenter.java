/*
 * Drives the calibration screen from the sensor repository's streams. a() first pushes default
 * values, then opens five subscriptions: location, GPS status, magnetic field strength, and the
 * accelerometer and magnetic sensor accuracies. Each is produced on the io scheduler and delivered
 * on the main thread, and f() disposes them all. Both accuracy streams also pass through
 * handleSensorReading, which posts one "calibrate" event on the bus the first time either reports
 * less than medium accuracy. startCalibration and openSettings are the actions the screen can
 * call.
 */
package tap.truecompass.presentation.compass.presenter;

import android.hardware.Sensor;
import android.hardware.SensorManager;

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
import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;
import tap.truecompass.sensors.SensorRepository;

/**
 * Presenter for the calibration view.
 */
public class CalibratePresenter extends e<GpsStatusListener> {

    /**
     * Holds the five subscriptions; clear() in f() disposes them but leaves the container usable
     * for the next a().
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final Bus tracker;
    private final SensorRepository locationProvider;
    private final DirectionFormatter mapper;
    /**
     * One-shot guard shared by both accuracy streams; this class never sets it back to false, so
     * "calibrate" is posted at most once per presenter.
     */
    private boolean calibrationStarted = false;

    @Inject
    public CalibratePresenter(Bus tracker, SensorRepository locationProvider, DirectionFormatter mapper) {
        this.tracker = tracker;
        this.locationProvider = locationProvider;
        this.mapper = mapper;
    }

    @Override
    protected void a() {
        super.a();
        // Defaults go out before any subscription exists, so the screen shows GPS off, empty data
        // and zero readings until each stream emits.
        resetView();
        disposables.add(subscribeGpsData());
        disposables.add(subscribeGpsStatus());
        disposables.add(subscribeMagneticField());
        disposables.add(subscribeSensorOne());
        disposables.add(subscribeSensorTwo());
    }

    private void resetView() {
        c().onGpsData(GpsData.createEmpty());
        c().onGpsStatus(GpsStatus.OFF);
        c().onMagneticField(0);
        c().onAccelerometerAccuracy(0);
        c().onMagneticAccuracy(0);
    }

    @Override
    public void f() {
        super.f();
        disposables.clear();
    }

    private Disposable subscribeGpsData() {
        return locationProvider.observeLocation()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleGpsData, this::handleGpsError);
    }

    private void handleGpsData(DataPackage<GpsData> gpsData) {
        if (gpsData.isSuccess()) {
            c().onGpsStatus(GpsStatus.ON);
            c().onGpsData(gpsData.getData());
            // The rate-us prompt is requested on every successful fix, not only the first.
            c().showRateUsDialog();
        } else {
            // Failed packages take the stream-error path; a null throwable is not an ApiException
            // and ends as OFF.
            handleGpsError(gpsData.getThrowable());
        }
    }

    private void handleGpsError(Throwable throwable) {
        Timber.e(throwable);
        if (throwable instanceof ApiException) {
            // Codes other than these two cases leave the GPS status as it was.
            switch (((ApiException) throwable).getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) throwable;
                        c().showGpsDialog(resolvable);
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
        // Every error path ends here, so the location is blanked even when the resolution dialog
        // is shown.
        c().onGpsData(GpsData.createEmpty());
    }

    /**
     * Errors on this stream are only logged, so after one the status display gets no more updates
     * from it.
     */
    private Disposable subscribeGpsStatus() {
        return locationProvider.observeGpsStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CalibrateAccuracyConsumer.create(c()), this::logError);
    }

    private Disposable subscribeMagneticField() {
        return locationProvider.observeMagneticField()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CalibrateFixConsumer.create(c()), this::logError);
    }

    private Disposable subscribeSensorOne() {
        // doOnNext sits after observeOn, so the calibration check runs on the main thread, just
        // before the consumer receives the same value.
        return locationProvider.observeAccuracy(Sensor.TYPE_ACCELEROMETER)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext( value ->
                {
                    handleSensorReading(value);
                })
                .subscribe(CalibrateLevelConsumer.create(c()), this::logError);
    }

    private Disposable subscribeSensorTwo() {
        return locationProvider.observeAccuracy(Sensor.TYPE_MAGNETIC_FIELD)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext( value ->
                {
                    handleSensorReading(value);
                })
                .subscribe(CalibrateSensorConsumer.create(c()), this::logError);
    }

    /**
     * Android accuracy levels are unreliable 0, low 1, medium 2 and high 3, so only 0 and 1
     * trigger: an accelerometer 1 posts "calibrate" and sets the flag, and a later magnetic 0
     * posts nothing.
     */
    private void handleSensorReading(int value) {
        Timber.d("check sensor %s", value);
        if (!calibrationStarted && value < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM){
            tracker.post("calibrate");
            calibrationStarted = true;
        }
    }

    private void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * Same steps as the compass screen's startFetching: status 1 and the fetching text first, then
     * startLocation.
     */
    public void startCalibration() {
        c().onGpsStatus(GpsStatus.SEARCHING);
        c().onGpsData(GpsData.createFetching(mapper.getFetchingText()));
        locationProvider.startLocation();
    }

    public void openSettings() {
        tracker.navigateTo("settings");
    }
}
