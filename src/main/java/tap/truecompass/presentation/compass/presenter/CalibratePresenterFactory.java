/*
 * Builds CalibratePresenter instances through Dagger's Factory contract. Each get() asks the bus,
 * sensor repository and formatter providers for one value each and passes them to the constructor
 * in that order. It then runs the members injector on the new object before returning it. create
 * is a static shortcut to the constructor.
 */
package tap.truecompass.presentation.compass.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.sensors.SensorRepository;

public final class CalibratePresenterFactory implements Factory {
  private final MembersInjector<CalibratePresenter> membersInjector;

  private final Provider<Bus> trackerProvider;

  private final Provider<SensorRepository> locationProviderProvider;

  private final Provider<DirectionFormatter> mapperProvider;

  public CalibratePresenterFactory(
      MembersInjector<CalibratePresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProviderProvider,
      Provider<DirectionFormatter> mapperProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // as it is.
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
   * No caching: every call constructs a new presenter.
   */
  public CalibratePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new CalibratePresenter(
            trackerProvider.get(),
            locationProviderProvider.get(),
            mapperProvider.get()));
  }

  public static Factory<CalibratePresenter> create(
      MembersInjector<CalibratePresenter> membersInjector,
      Provider<Bus> trackerProvider,
      Provider<SensorRepository> locationProviderProvider,
      Provider<DirectionFormatter> mapperProvider) {
    return new CalibratePresenterFactory(
        membersInjector, trackerProvider, locationProviderProvider, mapperProvider);
  }
}
