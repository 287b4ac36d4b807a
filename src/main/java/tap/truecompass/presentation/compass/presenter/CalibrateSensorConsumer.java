package tap.truecompass.presentation.compass.presenter;

import io.reactivex.c.d_2;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

/**
 * Passes each item from sensor stream 2 to the view as magnetic accuracy; a non-Integer item
 * throws ClassCastException.
 */
final class CalibrateSensorConsumer implements d_2 {
    private final GpsStatusListener view;

    private CalibrateSensorConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static d_2 create(GpsStatusListener view) {
        return new CalibrateSensorConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.onMagneticAccuracy((Integer) o);
    }
}
