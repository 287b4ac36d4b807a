package tap.truecompass.presentation.compass.presenter;

import io.reactivex.c.d_2;

import tap.truecompass.presentation.compass.callbacks.CompassListener;

/**
 * Forwards each status value to the view; a non-Integer item throws ClassCastException.
 */
final class CompassIntConsumer implements d_2 {
    private final CompassListener view;

    private CompassIntConsumer(CompassListener view) {
        this.view = view;
    }

    static d_2 create(CompassListener view) {
        return new CompassIntConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.onGpsStatus((Integer) o);
    }
}
