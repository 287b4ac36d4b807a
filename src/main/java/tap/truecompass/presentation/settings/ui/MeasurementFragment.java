/*
 * Shows a full-width dialog offering kilometers or miles and puts a checkmark on the unit it was
 * given. The id of the tapped option goes to a listener, and then the dialog closes. The caller
 * sets the listener and the unit through showWithListener. Across recreation, the unit travels in
 * the saved state and the listener comes back from the target fragment.
 */
package tap.truecompass.presentation.settings.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tap.truecompass.R;

public class MeasurementFragment extends AppCompatDialogFragment {

    /**
     * Stays null when a recreated dialog has no target fragment; clicks then only dismiss.
     */
    private OnUnitSelectedListener listener;

    /**
     * Holds a button view id (R.id.btn_km or R.id.btn_miles), not the stored 0/1 unit; the default
     * 0 matches neither id.
     */
    private int selectedUnit;

    @BindView(R.id.btn_km_check)
    ImageView checkKm;

    @BindView(R.id.btn_miles_check)
    ImageView checkMiles;

    /**
     * A dialog recreated by the system gets back its unit from the saved state and its listener
     * from the target fragment that showed it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedUnit = savedInstanceState.getInt("selectedUnit");
            listener = (OnUnitSelectedListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedUnit", selectedUnit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mesurement_unit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // getDialog() is only non-null when the fragment was shown as a dialog, so using this
        // fragment as a plain fragment would fail here.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        updateCheckmarks();

        super.onResume();
    }

    private void updateCheckmarks() {
        // Any other value, such as the default 0, leaves both checkmarks as the layout defines
        // them.
        if (selectedUnit == R.id.btn_km) {
            checkKm.setVisibility(View.VISIBLE);
            checkMiles.setVisibility(View.INVISIBLE);
        } else if (selectedUnit == R.id.btn_miles) {
            checkMiles.setVisibility(View.VISIBLE);
            checkKm.setVisibility(View.INVISIBLE);
        }
    }


    public void showWithListener(FragmentManager fragmentManager, String tag, OnUnitSelectedListener listener, int selectedUnit) {
        this.listener = listener;
        this.selectedUnit = selectedUnit;
        // Fields are set before show(), so they are already in place when onCreate and onResume
        // run.
        super.show(fragmentManager, tag);
    }

    @OnClick({R.id.btn_km, R.id.btn_miles})
    public void onMeasureClicked(View view) {
        if (listener != null) {
            // Passes the clicked button's id; for example, R.id.btn_miles becomes the stored unit
            // 1 in the presenter.
            listener.onUnitSelected(view.getId());
        }
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    public interface OnUnitSelectedListener {
        void onUnitSelected(int unit);
    }
}
