package tap.truecompass.presentation.compass.presenter;

import io.reactivex.c.d_2;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

/**
 * Passes each item from sensor stream 1 to the view as accelerometer accuracy; a non-Integer item
 * throws ClassCastException.
 */
final class CalibrateLevelConsumer implements d_2 {
    private final GpsStatusListener view;

    private CalibrateLevelConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static d_2 create(GpsStatusListener view) {
        return new CalibrateLevelConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.onAccelerometerAccuracy((Integer) o);
    }
}
