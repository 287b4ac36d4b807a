/*
 * Connects the dialog's two buttons to its click methods and removes those connections on unbind.
 * The constructor needs both btn_ok and btn_cancel in the inflated view, or findRequiredView
 * throws. Each click goes through a debouncing listener, so a quick double tap reaches the
 * fragment once.
 */
package tap.truecompass.presentation.compass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tap.truecompass.R;

public class CalibrateDialogFragment_ViewBinding implements Unbinder {
  private CalibrateDialogFragment target;

  private View viewOk;

  private View viewCancel;

  public CalibrateDialogFragment_ViewBinding(final CalibrateDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listeners stops the buttons from holding a reference to the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
