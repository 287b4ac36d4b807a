/*
 * Returns a list with one SplashPresenterBinder, which fills SplashFragment's presenter field with
 * a SplashPresenter under the tag "presenter".
 */
package tap.truecompass.presentation.splash.ui;

import com.a.a.a.b_2;
import com.a.a.e;
import com.a.a.h;

import java.util.ArrayList;
import java.util.List;

import tap.truecompass.presentation.splash.presenter.SplashPresenter;

/**
 * Supplies the presenter binders of {@link SplashFragment}.
 */
public class SplashPresenterBinderFactory extends h<SplashFragment> {

    @Override
    public List<com.a.a.a.a_2<SplashFragment>> a() {
        List<com.a.a.a.a_2<SplashFragment>> binders = new ArrayList<>();
        binders.add(new SplashPresenterBinder());
        return binders;
    }

    public class SplashPresenterBinder extends com.a.a.a.a_2<SplashFragment> {

        public SplashPresenterBinder() {
            super("presenter", b_2.LOCAL, null, SplashPresenter.class);
        }

        @Override
        public void a(SplashFragment delegateView, e delegate) {
            // The cast throws ClassCastException if the delegate is not a SplashPresenter.
            delegateView.presenter = (SplashPresenter) delegate;
        }

        @Override
        public e<?> b(SplashFragment delegateView) {
            // Delegates to getPresenter, which reads the presenter from the splash component of
            // AndroidApplication.
            return delegateView.getPresenter();
        }
    }
}
