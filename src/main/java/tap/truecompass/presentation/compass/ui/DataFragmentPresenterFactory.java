/*
 * Binds DataFragment's presenter field to a CalibratePresenter through one binding: a() returns a
 * new list holding it, a(target, presenter) casts and stores into the field, and b(target) returns
 * the fragment's getPresenter().
 */
package tap.truecompass.presentation.compass.ui;

import java.util.ArrayList;
import java.util.List;

import tap.truecompass.presentation.compass.presenter.CalibratePresenter;

public class DataFragmentPresenterFactory extends com.a.a.h<DataFragment> {

  @Override
  public List<com.a.a.a.a_2<DataFragment>> a() {
    List<com.a.a.a.a_2<DataFragment>> presenterBindings = new ArrayList<>();
    // LOCAL bindings
    presenterBindings.add(new DataPresenterBinding());
    return presenterBindings;
  }


  public class DataPresenterBinding extends com.a.a.a.a_2 {
    public DataPresenterBinding() {
      // The type given here is CalibratePresenter, matching the cast in injectPresenter, even
      // though the binding is named for the data fragment.
      super("presenter", com.a.a.a.b_2.LOCAL, null, CalibratePresenter.class);

    }

    @Override
    public void a(Object target, com.a.a.e presenter) {
      injectPresenter((DataFragment) target, presenter);
    }

    @Override
    public com.a.a.e b(Object target) {
      return getPresenter((DataFragment) target);
    }

    public void injectPresenter(DataFragment target, com.a.a.e<?> presenter) {
      target.presenter = (CalibratePresenter) presenter;
    }

    public com.a.a.e<?> getPresenter(DataFragment target) {
      return target.getPresenter();
    }
  }
}
