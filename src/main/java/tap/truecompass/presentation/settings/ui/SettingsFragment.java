/*
 * Shows the current distance unit and forwards user actions to SettingsPresenter. Tapping the unit
 * row asks the presenter, which calls back showMeasurementDialog to open a MeasurementFragment.
 * The unit picked there returns through onUnitSelected; the presenter stores it and calls
 * updateMeasurementUnit to change the label. The presenter field is filled from outside, by
 * SettingsPresenterBinder using providePresenter.
 */
package tap.truecompass.presentation.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.bus.BackPressedListener;
import tap.truecompass.presentation.base.ProgressFragment;
import tap.truecompass.presentation.settings.presenter.SettingsPresenter;
import tap.truecompass.presentation.settings.view.SettingsView;

public class SettingsFragment extends ProgressFragment
        implements SettingsView, MeasurementFragment.OnUnitSelectedListener, BackPressedListener {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Package-private so that SettingsPresenterBinder, in the same package, can assign it.
     */
    SettingsPresenter presenter;

    @BindView(R.id.measurement_desc)
    TextView measurementUnit;

    private Unbinder unbinder;

    public SettingsPresenter providePresenter() {
        // Comes from the settings component, which SettingsPresenter.onBackClicked clears when
        // leaving the screen.
        return AndroidApplication.getSettingsComponent().settingsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_settings, container, false);
        // The unbinder is kept so onDestroyView can drop the view references and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.measurement_frame)
    public void onMeasurementClicked() {
        presenter.onMeasurementClicked();
    }

    @Override
    public void updateMeasurementUnit(int unit) {
        // unit is a button view id; any other value leaves the label text unchanged.
        if (unit == R.id.btn_km) {
            measurementUnit.setText(R.string.kilometers);
        } else if (unit == R.id.btn_miles) {
            measurementUnit.setText(R.string.miles);
        }
    }

    @Override
    public void showMeasurementDialog(int unit) {
        MeasurementFragment frag = new MeasurementFragment();
        // A new dialog is created on every call, and this fragment becomes its listener for the
        // chosen unit, also as its target so that a recreated dialog finds it again.
        frag.setTargetFragment(this, 0);
        frag.showWithListener(getFragmentManager(), "meas_dialog", this, unit);
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        // Handles both the system back press and the on-screen back button in the same way.
        presenter.onBackClicked();
    }

    @Override
    public void onUnitSelected(int unit) {
        presenter.onUnitSelected(unit);
    }
}
