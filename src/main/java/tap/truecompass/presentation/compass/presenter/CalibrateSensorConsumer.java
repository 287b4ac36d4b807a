/*
 * Passes each magnetic-field sensor accuracy value to onMagneticAccuracy on the listener given to
 * create; a non-Integer item throws ClassCastException.
 */
package tap.truecompass.presentation.compass.presenter;

import io.reactivex.functions.Consumer;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

final class CalibrateSensorConsumer implements Consumer {
    private final GpsStatusListener view;

    private CalibrateSensorConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static Consumer create(GpsStatusListener view) {
        return new CalibrateSensorConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.onMagneticAccuracy((Integer) o);
    }
}
