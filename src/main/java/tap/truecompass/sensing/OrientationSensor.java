package tap.truecompass.sensing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import javax.inject.Inject;

public class OrientationSensor extends DataSource<Float> implements SensorEventListener {

    /**
     * Both sensors are needed: a heading is only computed once a reading has arrived from each.
     */
    private void registerSensors() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        rotationMatrix = new float[9];
        orientationAngles = new float[3];

        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private float[] gravity;
    private float[] geomagnetic;
    private float[] rotationMatrix;
    private float[] orientationAngles;

    private final com.c.a.a_2<Integer> accelerometerAccuracy = com.c.a.a_2.a();
    private final com.c.a.a_2<Integer> magnetometerAccuracy = com.c.a.a_2.a();
    private final com.c.a.a_2<Integer> magnitudeRelay = com.c.a.a_2.a();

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
            // Cloned because the sensor framework may reuse the values array between events.
            gravity = event.values.clone();
            // An unreliable status is reported as medium, so consumers never see the unreliable
            // value from events.
            int accuracy = event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ? SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM : event.accuracy;
            accelerometerAccuracy.a(accuracy);
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
            int accuracy = event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ? SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM : event.accuracy;
            magnetometerAccuracy.a(accuracy);
            publishMagnitude(geomagnetic);
        }
    }

    private void publishMagnitude(float[] values) {
        // Field strength is the Euclidean norm of the three axes, rounded; e.g. 30, 40, 0 gives
        // 50.
        double norm = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
        magnitudeRelay.a((int) Math.round(norm));
    }

    private void computeOrientation() {
        // Skipped until both readings exist and the rotation matrix can be solved, for example
        // when in free fall.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Publishes only azimuth, in radians, from -pi to pi.
            publish(orientationAngles[0]);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        d.a.a_2.a("Sensors/ %s %s", sensor, accuracy);

        // Unlike sensor events, accuracy changes are forwarded as received, unreliable included.
        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerAccuracy.a(accuracy);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerAccuracy.a(accuracy);
                break;
        }
    }

    public io.reactivex.c_2<Integer> accuracyStream(int type) {
        io.reactivex.c_2<Integer> observable;

        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                observable = accelerometerAccuracy.d();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                observable = magnetometerAccuracy.d();
                break;
            default:
                // An unknown type yields a stream that fails at once rather than a silent one.
                observable = io.reactivex.c_2.a(new Throwable("There is no sensor"));
        }

        return observable;
    }

    public io.reactivex.c_2<Integer> magnitudeStream() {
        return magnitudeRelay.d();
    }
}
