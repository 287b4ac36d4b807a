/*
 * Hands each GPS status item to onGpsStatus on the CompassListener given to create; a non-Integer
 * item throws ClassCastException.
 */
package tap.truecompass.presentation.compass.presenter;

import io.reactivex.functions.Consumer;

import tap.truecompass.presentation.compass.callbacks.CompassListener;

final class CompassIntConsumer implements Consumer {
    private final CompassListener view;

    private CompassIntConsumer(CompassListener view) {
        this.view = view;
    }

    static Consumer create(CompassListener view) {
        return new CompassIntConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.onGpsStatus((Integer) o);
    }
}
