/*
 * Forwards each GPS status item to onGpsStatus on the listener passed to create; the (int) cast
 * unboxes, so a non-Integer item throws ClassCastException and null throws NullPointerException.
 */
package tap.truecompass.presentation.compass.presenter;

import io.reactivex.functions.Consumer;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

final class CalibrateAccuracyConsumer implements Consumer {
    private final GpsStatusListener view;

    private CalibrateAccuracyConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static Consumer create(GpsStatusListener view) {
        return new CalibrateAccuracyConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.onGpsStatus((int) o);
    }
}
