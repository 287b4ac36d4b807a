/*
 * Passes each accelerometer accuracy value to onAccelerometerAccuracy on the listener given to
 * create; a non-Integer item throws ClassCastException.
 */
package tap.truecompass.presentation.compass.presenter;

import io.reactivex.functions.Consumer;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

final class CalibrateLevelConsumer implements Consumer {
    private final GpsStatusListener view;

    private CalibrateLevelConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static Consumer create(GpsStatusListener view) {
        return new CalibrateLevelConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.onAccelerometerAccuracy((Integer) o);
    }
}
