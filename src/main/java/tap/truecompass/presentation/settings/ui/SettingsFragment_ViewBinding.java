/*
 * Connects a SettingsFragment to its inflated layout. It stores the unit label in the fragment's
 * field and routes clicks on the unit row and the back button to onMeasurementClicked and
 * onBackPressed. SettingsFragment keeps this unbinder and calls unbind in onDestroyView, which
 * clears the field and both listeners.
 */
package tap.truecompass.presentation.settings.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tap.truecompass.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    private View measurementFrameView;
    private View backView;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the layout lacks this id.
        target.measurementUnit = Utils.findRequiredViewAsType(source, R.id.measurement_desc, "field 'measurementUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.measurement_frame, "method 'onMeasurementClicked'");
        measurementFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMeasurementClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // Clearing target first makes a repeated unbind throw instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.measurementUnit = null;

        measurementFrameView.setOnClickListener(null);
        measurementFrameView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
