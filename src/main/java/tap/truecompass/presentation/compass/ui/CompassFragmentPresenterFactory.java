/*
 * Links CompassFragment's presenter field to a CompassPresenter through one binding: a() returns a
 * new list holding it, a(target, presenter) casts both and stores into the field, and b(target)
 * defers to the fragment's own getPresenter().
 */
package tap.truecompass.presentation.compass.ui;

import java.util.ArrayList;
import java.util.List;

import tap.truecompass.presentation.compass.presenter.CompassPresenter;

public class CompassFragmentPresenterFactory extends com.a.a.h<CompassFragment> {
  /**
   * Gathers the presenter bindings of the fragment
   *
   * @return List of all the presenter bindings
   */
  @Override
  public List<com.a.a.a.a_2<CompassFragment>> a() {
    List<com.a.a.a.a_2<CompassFragment>> presenterBindings = new ArrayList<>();
    // LOCAL bindings
    presenterBindings.add(new CompassPresenterBinding());
    return presenterBindings;
  }


  public class CompassPresenterBinding extends com.a.a.a.a_2 {
    public CompassPresenterBinding() {
      // The field name "presenter" and the type CompassPresenter.class must match the fragment's
      // field and the cast in injectPresenter.
      super("presenter", com.a.a.a.b_2.LOCAL, null, CompassPresenter.class);

    }

    @Override
    public void a(Object target, com.a.a.e presenter) {
      injectPresenter((CompassFragment) target, presenter);
    }

    @Override
    public com.a.a.e b(Object target) {
      return getPresenter((CompassFragment) target);
    }

    public void injectPresenter(CompassFragment target, com.a.a.e<?> presenter) {
      // The cast is unchecked until runtime, so a presenter of another type throws
      // ClassCastException here.
      target.presenter = (CompassPresenter) presenter;
    }

    public com.a.a.e<?> getPresenter(CompassFragment target) {
      return target.getPresenter();
    }
  }
}
