/*
 * Wires MainFragment to its layout: the constructor binds the pager and the four tab views, gives
 * each tab view a debounced click handler, and resolves the active and inactive colors and icons
 * that onPageSelected swaps between. unbind() clears the view fields and listeners once; the
 * colors and drawables stay on the fragment.
 */
package tap.truecompass.presentation.compass.ui;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tap.truecompass.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View btnTextCompassView;
  private View btnCompassView;
  private View btnTextDataView;
  private View btnDataView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    View view;
    // Each tab's text label and icon call the same method, so either can be tapped; both compass
    // views lead to onCompassClicked, which moves the pager to page 0.
    view = Utils.findRequiredView(source, R.id.btn_text_compass, "field 'btnTextCompass' and method 'onCompassClicked'");
    target.btnTextCompass = Utils.castView(view, R.id.btn_text_compass, "field 'btnTextCompass'", TextView.class);
    // Each view with a listener is kept so unbind can detach it.
    btnTextCompassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompassClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_compass, "field 'btnCompass' and method 'onCompassClicked'");
    target.btnCompass = Utils.castView(view, R.id.btn_compass, "field 'btnCompass'", ImageView.class);
    btnCompassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompassClicked();
      }
    });
    // Both data views lead to onDataClicked, which moves the pager to page 1.
    view = Utils.findRequiredView(source, R.id.btn_text_data, "field 'btnTextData' and method 'onDataClicked'");
    target.btnTextData = Utils.castView(view, R.id.btn_text_data, "field 'btnTextData'", TextView.class);
    btnTextDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDataClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_data, "field 'btnData' and method 'onDataClicked'");
    target.btnData = Utils.castView(view, R.id.btn_data, "field 'btnData'", ImageView.class);
    btnDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDataClicked();
      }
    });

    Context context = source.getContext();
    // getColor resolves each color to a packed int once at bind time; onPageSelected passes these
    // ints straight to setTextColor.
    target.colorActive = ContextCompat.getColor(context, R.color.colorActive);
    target.colorInactive = ContextCompat.getColor(context, R.color.colorInactive);
    target.compassActive = ContextCompat.getDrawable(context, R.drawable.ic_compass_active);
    target.compassInactive = ContextCompat.getDrawable(context, R.drawable.ic_compass_disabled);
    target.dataActive = ContextCompat.getDrawable(context, R.drawable.ic_raw_data_active);
    target.dataInactive = ContextCompat.getDrawable(context, R.drawable.ic_raw_data_disabled);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.btnTextCompass = null;
    target.btnCompass = null;
    target.btnTextData = null;
    target.btnData = null;

    // Each anonymous listener captures target, so clearing them keeps the views from holding the
    // fragment after MainFragment.onDestroyView calls unbind.
    btnTextCompassView.setOnClickListener(null);
    btnTextCompassView = null;
    btnCompassView.setOnClickListener(null);
    btnCompassView = null;
    btnTextDataView.setOnClickListener(null);
    btnTextDataView = null;
    btnDataView.setOnClickListener(null);
    btnDataView = null;
  }
}
