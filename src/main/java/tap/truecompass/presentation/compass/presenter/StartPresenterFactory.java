/*
 * Produces StartPresenter objects. get() takes one value each from the bus and sensor repository
 * providers, constructs the presenter with them, then applies the members injector. create just
 * calls the constructor.
 */
package tap.truecompass.presentation.compass.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.sensors.SensorRepository;

public final class StartPresenterFactory implements Factory {
  private final MembersInjector<StartPresenter> membersInjector;

  private final Provider<Bus> trackerProvider;

  private final Provider<SensorRepository> locationProvider;

  public StartPresenterFactory(
      MembersInjector<StartPresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProvider) {
    // The null checks are asserts, so they have no effect unless JVM assertions are on.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  /**
   * Every call yields a separate presenter instance.
   */
  public StartPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new StartPresenter(trackerProvider.get(), locationProvider.get()));
  }

  public static Factory<StartPresenter> create(
      MembersInjector<StartPresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProvider) {
    return new StartPresenterFactory(membersInjector, trackerProvider, locationProvider);
  }
}
