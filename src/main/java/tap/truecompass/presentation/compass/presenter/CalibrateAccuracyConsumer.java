package tap.truecompass.presentation.compass.presenter;

import io.reactivex.c.d_2;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

/**
 * Unboxes each item to an int for the GPS status; a null item throws NullPointerException.
 */
final class CalibrateAccuracyConsumer implements d_2 {
    private final GpsStatusListener view;

    private CalibrateAccuracyConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static d_2 create(GpsStatusListener view) {
        return new CalibrateAccuracyConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.onGpsStatus((int) o);
    }
}
