/*
 * Creates CompassPresenter objects through Dagger's Factory contract. get() asks the bus, sensor
 * repository and formatter providers for one value each and builds the presenter with them in that
 * order. The members injector then finishes the object before it is returned. The static create
 * only forwards its arguments to the constructor.
 */
package tap.truecompass.presentation.compass.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.sensors.SensorRepository;

public final class CompassPresenterFactory implements Factory {
  private final MembersInjector<CompassPresenter> membersInjector;

  private final Provider<Bus> trackerProvider;

  private final Provider<SensorRepository> locationProviderProvider;

  private final Provider<DirectionFormatter> mapperProvider;

  public CompassPresenterFactory(
      MembersInjector<CompassPresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProviderProvider,
      Provider<DirectionFormatter> mapperProvider) {
    // Assertions are checked only when JVM assertions are enabled; without them, null arguments
    // are accepted silently.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert locationProviderProvider != null;
    this.locationProviderProvider = locationProviderProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  /**
   * A new presenter is made on every call; nothing is cached here.
   */
  public CompassPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new CompassPresenter(
            trackerProvider.get(),
            locationProviderProvider.get(),
            mapperProvider.get()));
  }

  public static Factory<CompassPresenter> create(
      MembersInjector<CompassPresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProviderProvider,
      Provider<DirectionFormatter> mapperProvider) {
    return new CompassPresenterFactory(
        membersInjector, trackerProvider, locationProviderProvider, mapperProvider);
  }
}
