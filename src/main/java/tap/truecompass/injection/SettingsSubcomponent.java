/*
 * Dagger subcomponent that supplies the settings screen's presenter.
 */
package tap.truecompass.injection;

import dagger.Subcomponent;

import tap.truecompass.presentation.settings.presenter.SettingsPresenter;

@Subcomponent
public interface SettingsSubcomponent {

    SettingsPresenter settingsPresenter();
}
