package tap.truecompass.presentation.compass.presenter;

import io.reactivex.functions.Consumer;

import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;

/**
 * Passes each throttled field strength to the view as the magnetic field; a non-Integer item
 * throws ClassCastException.
 */
final class CalibrateFixConsumer implements Consumer {
    private final GpsStatusListener view;

    private CalibrateFixConsumer(GpsStatusListener view) {
        this.view = view;
    }

    static Consumer create(GpsStatusListener view) {
        return new CalibrateFixConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.onMagneticField((Integer) o);
    }
}
