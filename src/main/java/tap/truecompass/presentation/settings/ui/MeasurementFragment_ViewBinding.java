/*
 * Binds a MeasurementFragment to its inflated dialog layout. The constructor writes both checkmark
 * images into the fragment's fields. It also attaches click listeners on the two unit buttons and
 * the cancel button, which forward to onMeasureClicked or onCancelClicked. unbind reverses all of
 * this and may only be called once.
 */
package tap.truecompass.presentation.settings.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tap.truecompass.R;

public class MeasurementFragment_ViewBinding implements Unbinder {
    private MeasurementFragment target;

    private View kmView;
    private View milesView;
    private View cancelView;

    public MeasurementFragment_ViewBinding(final MeasurementFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the layout, so the dialog layout
        // must contain all five ids.
        target.checkKm = Utils.findRequiredViewAsType(source, R.id.btn_km_check, "field 'checkKm'", ImageView.class);
        target.checkMiles = Utils.findRequiredViewAsType(source, R.id.btn_miles_check, "field 'checkMiles'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_km, "method 'onMeasureClicked'");
        kmView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not report a
        // unit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded so its id tells the fragment which unit was
                // chosen.
                target.onMeasureClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_miles, "method 'onMeasureClicked'");
        milesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMeasureClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MeasurementFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of touching already-null
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkKm = null;
        target.checkMiles = null;

        kmView.setOnClickListener(null);
        kmView = null;
        milesView.setOnClickListener(null);
        milesView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
