/*
 * Binds CompassFragment's view, colour and drawable fields from an inflated layout and wires the
 * GPS icon's click to onGpsClicked; unbind releases the view fields and the click listener, and
 * can succeed only once.
 */
package tap.truecompass.presentation.compass.ui;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import tap.truecompass.R;

public class CompassFragment_ViewBinding implements Unbinder {
    private CompassFragment target;

    private View gpsView;

    public CompassFragment_ViewBinding(CompassFragment target, View view) {
        this.target = target;

        // The required lookups throw if an id is missing or the view has the wrong type, and the
        // quoted strings name the field in that error.
        target.compass = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.compassView, "field 'compass'", CompassCompatView.class);
        target.direct = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.direct, "field 'direct'", TextView.class);
        target.degree = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.degree, "field 'degree'", TextView.class);
        View gpsIconView = butterknife.internal.Utils.findRequiredView(view, R.id.gps_status_icon, "field 'gpsBtn' and method 'onGpsClicked'");
        target.gpsBtn = butterknife.internal.Utils.castView(gpsIconView, R.id.gps_status_icon, "field 'gpsBtn'", ImageView.class);
        gpsView = gpsIconView;
        // ButterKnife's debouncing listener ignores rapid repeated clicks before calling
        // onGpsClicked.
        gpsIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGpsClicked();
            }
        });
        target.gpsCoords = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.gps_status_text, "field 'gpsCoords'", TextView.class);

        // Colours and drawables are resolved from the view's context, and unbind leaves these
        // fields set.
        Context context = view.getContext();
        target.colorActive = ContextCompat.getColor(context, R.color.colorActive);
        target.colorInactive = ContextCompat.getColor(context, R.color.colorInactive);
        target.gpsActive = ContextCompat.getDrawable(context, R.drawable.ic_gps_available);
        target.gpsInactive = ContextCompat.getDrawable(context, R.drawable.ic_gps_nonavailable);
    }

    @Override
    public void unbind() {
        final CompassFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.compass = null;
        target.direct = null;
        target.degree = null;
        target.gpsBtn = null;
        target.gpsCoords = null;

        // gpsView is kept so the click listener can be removed here, which drops the listener's
        // reference to the fragment.
        gpsView.setOnClickListener(null);
        gpsView = null;
    }
}
