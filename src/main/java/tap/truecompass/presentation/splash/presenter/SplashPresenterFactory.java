/*
 * Each get() builds a new SplashPresenter, passing one Bus and one MeasureCounter from the
 * providers to its constructor. The new object then goes through the members injector, and get()
 * returns the result. create is the static entry point and only wraps the constructor.
 */
package tap.truecompass.presentation.splash.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.MeasureCounter;

/**
 * Creates {@link SplashPresenter} instances and injects their members.
 */
public final class SplashPresenterFactory implements Factory<SplashPresenter> {

    private final MembersInjector<SplashPresenter> membersInjector;
    private final Provider<Bus> routerProvider;
    private final Provider<MeasureCounter> useCaseProvider;

    @Override
    public SplashPresenter get() {
        return createInstance();
    }

    public SplashPresenterFactory(MembersInjector<SplashPresenter> membersInjector,
                                  Provider<Bus> routerProvider,
                                  Provider<MeasureCounter> useCaseProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // fails later, in createInstance.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
        assert useCaseProvider != null;
        this.useCaseProvider = useCaseProvider;
    }

    public SplashPresenter createInstance() {
        // Constructor injection comes first, so member injection works on a presenter that is
        // already built.
        return MembersInjectors.injectMembers(
                membersInjector, new SplashPresenter(routerProvider.get(), useCaseProvider.get()));
    }

    public static Factory<SplashPresenter> create(
            MembersInjector<SplashPresenter> membersInjector,
            Provider<Bus> routerProvider,
            Provider<MeasureCounter> useCaseProvider) {
        return new SplashPresenterFactory(membersInjector, routerProvider, useCaseProvider);
    }
}
