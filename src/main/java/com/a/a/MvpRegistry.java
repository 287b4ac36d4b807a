package com.a.a;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tap.truecompass.presentation.compass.presenter.CalibrateControllerProvider;
import tap.truecompass.presentation.compass.presenter.CalibratePresenter;
import tap.truecompass.presentation.compass.presenter.CompassControllerProvider;
import tap.truecompass.presentation.compass.presenter.CompassPresenter;
import tap.truecompass.presentation.compass.presenter.StartControllerProvider;
import tap.truecompass.presentation.compass.presenter.StartPresenter;
import tap.truecompass.presentation.compass.ui.CompassFragment;
import tap.truecompass.presentation.compass.ui.CompassFragmentPresenterFactory;
import tap.truecompass.presentation.compass.ui.DataFragment;
import tap.truecompass.presentation.compass.ui.DataFragmentPresenterFactory;
import tap.truecompass.presentation.compass.ui.MainFragment;
import tap.truecompass.presentation.compass.ui.MainFragmentPresenterFactory;
import tap.truecompass.presentation.settings.presenter.SettingsPresenter;
import tap.truecompass.presentation.settings.presenter.SettingsViewStateCreator;
import tap.truecompass.presentation.settings.ui.SettingsFragment;
import tap.truecompass.presentation.settings.ui.SettingsPresenterBinder;
import tap.truecompass.presentation.splash.presenter.SplashPresenter;
import tap.truecompass.presentation.splash.presenter.SplashViewStateFactory;
import tap.truecompass.presentation.splash.ui.SplashFragment;
import tap.truecompass.presentation.splash.ui.SplashPresenterBinderFactory;

/**
 * The app's MVP registry, as the annotation processor would have generated it: each view class
 * to its presenter binders, and each presenter class to the provider of its view state.
 */
public final class MvpRegistry {

    private static final Map<Class<?>, List<h<?>>> PRESENTER_BINDERS = new HashMap<>();
    private static final Map<Class<?>, k> VIEW_STATE_PROVIDERS = new HashMap<>();

    static {
        PRESENTER_BINDERS.put(MainFragment.class, Collections.<h<?>>singletonList(new MainFragmentPresenterFactory()));
        PRESENTER_BINDERS.put(CompassFragment.class, Collections.<h<?>>singletonList(new CompassFragmentPresenterFactory()));
        PRESENTER_BINDERS.put(DataFragment.class, Collections.<h<?>>singletonList(new DataFragmentPresenterFactory()));
        PRESENTER_BINDERS.put(SplashFragment.class, Collections.<h<?>>singletonList(new SplashPresenterBinderFactory()));
        PRESENTER_BINDERS.put(SettingsFragment.class, Collections.<h<?>>singletonList(new SettingsPresenterBinder()));

        // StartPresenter views PagesListener: PagesDispatcher
        VIEW_STATE_PROVIDERS.put(StartPresenter.class, new StartControllerProvider());
        // CompassPresenter views CompassListener: CompassDispatcher
        VIEW_STATE_PROVIDERS.put(CompassPresenter.class, new CompassControllerProvider());
        // CalibratePresenter views GpsStatusListener: GpsStatusDispatcher
        VIEW_STATE_PROVIDERS.put(CalibratePresenter.class, new CalibrateControllerProvider());
        // SplashPresenter views SplashView: SplashViewState
        VIEW_STATE_PROVIDERS.put(SplashPresenter.class, new SplashViewStateFactory());
        // SettingsPresenter views SettingsView: SettingsViewState
        VIEW_STATE_PROVIDERS.put(SettingsPresenter.class, new SettingsViewStateCreator());
    }

    private MvpRegistry() {
    }

    /** The presenter binders declared by exactly this view class; empty when it has none. */
    public static List<h<?>> getPresenterBinders(Class<?> viewClass) {
        List<h<?>> binders = PRESENTER_BINDERS.get(viewClass);
        return binders != null ? binders : Collections.<h<?>>emptyList();
    }

    /** The view state provider of this presenter class, or null when none is registered. */
    public static k getViewStateProvider(Class<?> presenterClass) {
        return VIEW_STATE_PROVIDERS.get(presenterClass);
    }
}
