/*
 * Root Dagger component: it injects BaseActivity and hands out the compass, splash and settings
 * subcomponents, which all share its singletons.
 */
package tap.truecompass.injection;

import dagger.Component;

import javax.inject.Singleton;

import tap.truecompass.presentation.base.BaseActivity;

@Singleton
@Component
public interface ApplicationComponent {

    void injectActivity(BaseActivity baseActivity);

    CompassSubcomponent compassComponent();

    SplashSubcomponent splashComponent();

    SettingsSubcomponent settingsComponent();
}
