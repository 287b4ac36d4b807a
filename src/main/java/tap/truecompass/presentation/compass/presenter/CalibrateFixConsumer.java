package tap.truecompass.presentation.compass.presenter;

import io.reactivex.c.d_2;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

/**
 * Passes each throttled azimuth item to the view as the magnetic field value; a non-Integer item
 * throws ClassCastException.
 */
final class CalibrateFixConsumer implements d_2 {
    private final GpsStatusListener view;

    private CalibrateFixConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static d_2 create(GpsStatusListener view) {
        return new CalibrateFixConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.onMagneticField((Integer) o);
    }
}
