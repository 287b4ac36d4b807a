package tap.truecompass.presentation.settings.presenter;

import com.a.a.e;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.bus.Bus;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.presentation.settings.view.SettingsView;

public class SettingsPresenter extends e<SettingsView> {

    private final MeasureCounter preferences;
    private final Bus navigator;

    @Inject
    public SettingsPresenter(Bus navigator, MeasureCounter preferences) {
        this.navigator = navigator;
        this.preferences = preferences;
    }

    @Override
    protected void a() {
        super.a();
        // The stored unit 0 maps to kilometers and any other value to miles, so the view is only
        // ever given one of the two button ids.
        int currentUnit = preferences.getMeasureUnit() == 0 ? R.id.btn_km : R.id.btn_miles;
        c().updateMeasurementUnit(currentUnit);
    }

    @Override
    public void f() {
        super.f();
    }

    public void onBackClicked() {
        // The settings component is dropped before navigating away, so the next visit gets a fresh
        // presenter from providePresenter.
        AndroidApplication.clearSettingsComponent();
        navigator.exit();
    }

    public void onMeasurementClicked() {
        int currentUnit = preferences.getMeasureUnit() == 0 ? R.id.btn_km : R.id.btn_miles;
        c().showMeasurementDialog(currentUnit);
    }

    /**
     * Any id other than the kilometers button, including an unexpected one, is stored as 1 and so
     * reads back as miles.
     */
    public void onUnitSelected(int unit) {
        // 0 stands for kilometers, 1 for miles
        int measurementType = unit == R.id.btn_km ? 0 : 1;
        preferences.setMeasureUnit(measurementType);
        // The unit is saved before the view is told, so a view that rebinds later reads the same
        // value.
        c().updateMeasurementUnit(unit);
    }
}
