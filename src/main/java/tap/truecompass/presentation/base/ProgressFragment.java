package tap.truecompass.presentation.base;

import android.app.ProgressDialog;

/** Base fragment holding a progress dialog that is dismissed together with its view. */
public class ProgressFragment extends com.a.a.b_2 implements ProgressHost {
  protected ProgressDialog progressDialog;

  /**
   * Dismisses only a dialog that is showing; it is safe to call when no dialog was created.
   */
  protected void dismissProgress(){
    if(progressDialog != null && progressDialog.isShowing()){
      progressDialog.dismiss();
    }
  }

  @Override public void onDestroyView() {
    // Dismissed once the view is torn down, so the dialog does not outlive its window.
    super.onDestroyView();
    dismissProgress();
  }
}
