package tap.truecompass.presentation.compass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import tap.truecompass.R;

/**
 * Wires the two dialog buttons to their handlers; clearing it drops every reference to the
 * fragment and its views.
 */
public class CalibrateDialogFragment_ViewBinding implements Unbinder {
  private CalibrateDialogFragment target;

  private View viewOk;

  private View viewCancel;

  public CalibrateDialogFragment_ViewBinding(final CalibrateDialogFragment target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.btn_ok, "method 'onOkClicked'");
    viewOk = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onOkClicked();
      }
    });
    view = b_2.a(source, R.id.btn_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void a() {
    // A second clear throws rather than silently passing, so a double unbind is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the view references are dropped, so a late click cannot reach a
    // cleared target.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
