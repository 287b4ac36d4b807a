/*
 * Builds SettingsPresenter instances for dependency injection. Each get() pulls a Bus and a
 * MeasureCounter from the providers and constructs the presenter with them. It then runs the new
 * instance through the members injector before returning it. create is a static shortcut for the
 * constructor.
 */
package tap.truecompass.presentation.settings.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.MeasureCounter;

/**
 * This class is the @{@link Factory} for @{@link SettingsPresenter}
 */
public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
    private final MembersInjector<SettingsPresenter> membersInjector;
    private final Provider<Bus> navigatorProvider;
    private final Provider<MeasureCounter> preferencesProvider;

    public SettingsPresenterFactory(
            MembersInjector<SettingsPresenter> membersInjector,
            Provider<Bus> navigatorProvider, Provider<MeasureCounter> preferencesProvider) {
        // These checks only run when assertions are enabled; otherwise a null provider is stored
        // and only fails when get() calls it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SettingsPresenter get() {
        // Both providers are asked again on every call, so whether two presenters share a Bus or
        // MeasureCounter depends on how those providers are scoped.
        return MembersInjectors.injectMembers(membersInjector,
                new SettingsPresenter(navigatorProvider.get(), preferencesProvider.get()));
    }

    public static Factory<SettingsPresenter> create(
            MembersInjector<SettingsPresenter> membersInjector,
            Provider<Bus> navigatorProvider, Provider<MeasureCounter> preferencesProvider) {
        return new SettingsPresenterFactory(
                membersInjector, navigatorProvider, preferencesProvider);
    }
}
