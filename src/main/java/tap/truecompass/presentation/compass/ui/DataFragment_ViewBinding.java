/*
 * Wires DataFragment to its inflated layout: the constructor finds each required view by id and
 * assigns it to the fragment, attaches debounced click handlers to the GPS and settings buttons,
 * and loads the signal and GPS drawables plus the strength symbol string. unbind() undoes the view
 * and listener part once; the drawables and string stay on the fragment.
 */
package tap.truecompass.presentation.compass.ui;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tap.truecompass.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  private View gpsButtonView;
  private View settingsButtonView;

  public DataFragment_ViewBinding(final DataFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or has another view type, so a layout change fails at bind time.
    target.gpsTitle = Utils.findRequiredViewAsType(source, R.id.gps_coords, "field 'gpsTitle'", TextView.class);
    View view;
    // The GPS button needs both a field and a click handler, so the view is found once, cast
    // separately, and kept in gpsButtonView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_gps, "field 'gpsBtn' and method 'onGpsUpdateClicked'");
    target.gpsBtn = Utils.castView(view, R.id.btn_gps, "field 'gpsBtn'", ImageView.class);
    gpsButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // fast double tap calls onGpsUpdateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGpsUpdateClicked();
      }
    });
    target.latit = Utils.findRequiredViewAsType(source, R.id.latitude_value, "field 'latit'", TextView.class);
    target.longit = Utils.findRequiredViewAsType(source, R.id.longitude_value, "field 'longit'", TextView.class);
    target.horizontal = Utils.findRequiredViewAsType(source, R.id.horizontal_accuracy_value, "field 'horizontal'", TextView.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude_value, "field 'altitude'", TextView.class);
    target.strength = Utils.findRequiredViewAsType(source, R.id.strength_value, "field 'strength'", TextView.class);
    target.acceletometer = Utils.findRequiredViewAsType(source, R.id.accelerometer_accuracy, "field 'acceletometer'", ImageView.class);
    target.magnetic = Utils.findRequiredViewAsType(source, R.id.magnetic_accuracy, "field 'magnetic'", ImageView.class);
    // Settings has a handler but no field, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClicked'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.signal0 = ContextCompat.getDrawable(context, R.drawable.ic_signal0);
    target.signal1 = ContextCompat.getDrawable(context, R.drawable.ic_signal1);
    target.signal2 = ContextCompat.getDrawable(context, R.drawable.ic_signal2);
    target.signal3 = ContextCompat.getDrawable(context, R.drawable.ic_signal);
    target.gpsOn = ContextCompat.getDrawable(context, R.drawable.ic_gps);
    target.gpsOff = ContextCompat.getDrawable(context, R.drawable.ic_gps_off);
    target.gpsSearching = ContextCompat.getDrawable(context, R.drawable.ic_gps_searching);
    target.stengthSymbol = res.getString(R.string.strength_symbol);
  }

  @Override
  public void unbind() {
    // Reading the target into a local before clearing it makes a second unbind throw instead of
    // quietly repeating.
    DataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gpsTitle = null;
    target.gpsBtn = null;
    target.latit = null;
    target.longit = null;
    target.horizontal = null;
    target.altitude = null;
    target.strength = null;
    target.acceletometer = null;
    target.magnetic = null;

    // Each anonymous listener captures target, so removing them stops the views from holding the
    // fragment.
    gpsButtonView.setOnClickListener(null);
    gpsButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
