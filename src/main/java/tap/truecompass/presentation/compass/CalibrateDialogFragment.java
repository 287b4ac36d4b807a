/*
 * Shows a calibration dialog whose two buttons both just dismiss it. ButterKnife.bind in
 * onCreateView attaches the matching _ViewBinding class, which routes clicks on btn_ok and
 * btn_cancel to onOkClicked and onCancelClicked. onResume widens the window on every resume.
 */
package tap.truecompass.presentation.compass;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import tap.truecompass.R;

public class CalibrateDialogFragment extends AppCompatDialogFragment {

    public static CalibrateDialogFragment newInstance() {
        return new CalibrateDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calibrate, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretch the dialog to the full width, keep its height wrapped
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // The attributes are written back before super.onResume; this relies on getDialog()
        // returning a dialog, since a null one throws NullPointerException here.
        super.onResume();
    }

    @OnClick
    public void onOkClicked() {
        dismiss();
    }

    @OnClick
    public void onCancelClicked() {
        dismiss();
    }
}
