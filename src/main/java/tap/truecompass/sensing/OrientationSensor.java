/*
 * Turns accelerometer and magnetometer readings into a heading stream. Each event replaces the
 * latest copy of its sensor's values; once both copies exist, a rotation matrix is derived and the
 * azimuth is published through the inherited DataSource stream. The sensors are registered as soon
 * as the constructor runs and stay registered until unregisterSensors(). Per-sensor accuracy
 * levels and the rounded magnetic field strength go out on separate relays, which are exposed
 * read-only through hide().
 */
package tap.truecompass.sensing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import javax.inject.Inject;

public class OrientationSensor extends DataSource<Float> implements SensorEventListener {

    private void registerSensors() {
        // Runs from the constructor, after the field initializers, so the relays already exist
        // when the first event arrives.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Allocated once and reused on every event; the published value is a boxed copy of element
        // 0, so later events cannot change it.
        rotationMatrix = new float[9];
        orientationAngles = new float[3];

        // The same listener serves both sensors; onSensorChanged tells them apart by sensor type.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters both sensors; no reading reaches this instance afterwards.
     */
    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Null until the first event of the matching sensor arrives; computeOrientation waits until
     * both are set.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private float[] rotationMatrix;
    private float[] orientationAngles;

    private final com.jakewharton.rxrelay2.PublishRelay<Integer> accelerometerAccuracy = com.jakewharton.rxrelay2.PublishRelay.create();
    private final com.jakewharton.rxrelay2.PublishRelay<Integer> magnetometerAccuracy = com.jakewharton.rxrelay2.PublishRelay.create();
    private final com.jakewharton.rxrelay2.PublishRelay<Integer> magnitudeRelay = com.jakewharton.rxrelay2.PublishRelay.create();

    @Inject
    public OrientationSensor(Context context) {
        super(context);

        registerSensors();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleSensorEvent(event);
        computeOrientation();
    }

    private void handleSensorEvent(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse an event's values array for later events.
            gravity = event.values.clone();
            // An unreliable reading is reported as medium accuracy: SENSOR_STATUS_UNRELIABLE (0)
            // becomes SENSOR_STATUS_ACCURACY_MEDIUM (2). Other levels pass unchanged.
            int accuracy = event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ? SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM : event.accuracy;
            accelerometerAccuracy.accept(accuracy);
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
            int accuracy = event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ? SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM : event.accuracy;
            magnetometerAccuracy.accept(accuracy);
            publishMagnitude(geomagnetic);
        }
    }

    private void publishMagnitude(float[] values) {
        // Euclidean norm of the three field components; e.g. (30, 0, 40) gives 50, published as an
        // int after rounding.
        double norm = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
        magnitudeRelay.accept((int) Math.round(norm));
    }

    private void computeOrientation() {
        // getRotationMatrix returns false when it cannot build a matrix, for example in free fall.
        // Nothing is then published for this event.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Element 0 of getOrientation's output is the azimuth in radians, from -π to π.
            publish(orientationAngles[0]);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        timber.log.Timber.d("Sensors/ %s %s", sensor, accuracy);

        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Passed on as given, without the unreliable-to-medium mapping that
                // handleSensorEvent applies.
                accelerometerAccuracy.accept(accuracy);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerAccuracy.accept(accuracy);
                break;
        }
    }

    /**
     * Takes a Sensor type constant. Any type other than accelerometer or magnetic field yields an
     * Observable that fails at once with an error.
     */
    public io.reactivex.Observable<Integer> accuracyStream(int type) {
        io.reactivex.Observable<Integer> observable;

        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                // hide() keeps callers from casting the result back to the relay and pushing
                // values into it.
                observable = accelerometerAccuracy.hide();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                observable = magnetometerAccuracy.hide();
                break;
            default:
                observable = io.reactivex.Observable.error(new Throwable("There is no sensor"));
        }

        return observable;
    }

    public io.reactivex.Observable<Integer> magnitudeStream() {
        return magnitudeRelay.hide();
    }
}
