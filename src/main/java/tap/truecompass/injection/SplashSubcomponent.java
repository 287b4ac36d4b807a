/*
 * Dagger subcomponent that supplies the splash screen's presenter.
 */
package tap.truecompass.injection;

import dagger.Subcomponent;

import tap.truecompass.presentation.splash.presenter.SplashPresenter;

@Subcomponent
public interface SplashSubcomponent {

    SplashPresenter splashPresenter();
}
