package tap.truecompass.presentation.compass.presenter;

import com.a.a.e;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.bus.Bus;
import tap.truecompass.presentation.compass.callbacks.PagesListener;
import tap.truecompass.sensors.SensorRepository;

/**
 * Presenter for the start view.
 */
public class StartPresenter extends e<PagesListener> {
    private final Bus tracker;
    private final SensorRepository locationProvider;

    @Inject
    public StartPresenter(Bus tracker, SensorRepository locationProvider) {
            this.tracker = tracker;
            this.locationProvider = locationProvider;
    }

    @Override
    protected void a() {
        super.a();
    }

    /**
     * The main screen is gone: its sensors and location updates are released, and clearing the
     * compass component after the superclass teardown means it is rebuilt the next time it is
     * needed.
     */
    @Override
    public void f() {
        super.f();
        locationProvider.release();
        AndroidApplication.clearCompassComponent();
    }

    public void startTracking() {
        tracker.exit();
    }
}
