/*
 * Binds MainFragment's presenter field to a StartPresenter through one binding: a() returns a new
 * list holding it, a(target, presenter) casts and stores into the field, and b(target) returns
 * MainFragment.getPresenter(), which fetches startPresenter() from the application's compass
 * component.
 */
package tap.truecompass.presentation.compass.ui;

import java.util.ArrayList;
import java.util.List;

import tap.truecompass.presentation.compass.presenter.StartPresenter;

public class MainFragmentPresenterFactory extends com.a.a.h<MainFragment> {
  /**
   * Gathers the presenter bindings of the fragment
   *
   * @return List of all the presenter bindings
   */
  @Override
  public List<com.a.a.a.a_2<MainFragment>> a() {
    List<com.a.a.a.a_2<MainFragment>> presenterBindings = new ArrayList<>();
    // LOCAL bindings
    presenterBindings.add(new MainPresenterBinding());
    return presenterBindings;
  }


  public class MainPresenterBinding extends com.a.a.a.a_2 {
    public MainPresenterBinding() {
      super("presenter", com.a.a.a.b_2.LOCAL, null, StartPresenter.class);

    }

    @Override
    public void a(Object target, com.a.a.e presenter) {
      injectPresenter((MainFragment) target, presenter);
    }

    @Override
    public com.a.a.e b(Object target) {
      return getPresenter((MainFragment) target);
    }

    public void injectPresenter(MainFragment target, com.a.a.e<?> presenter) {
      // MainFragment reads this field in onCreateView and onBackPressed, so it is null and those
      // calls fail until this has run.
      target.presenter = (StartPresenter) presenter;
    }

    public com.a.a.e<?> getPresenter(MainFragment target) {
      return target.getPresenter();
    }
  }
}
