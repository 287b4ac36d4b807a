/*
 * Builds a new SensorRepository from the orientation sensor, location tracker and mapper providers
 * on every get, with no caching. Each new repository keeps its own last azimuth value starting at
 * 0, so separate instances filter movement independently.
 */
package tap.truecompass.sensors;

import dagger.internal.Factory;

import javax.inject.Provider;

import tap.truecompass.sensing.LocationTracker;
import tap.truecompass.sensing.OrientationSensor;

public final class SensorRepositoryFactory implements Factory<SensorRepository> {
  private final Provider<OrientationSensor> compassSensorProvider;

  private final Provider<LocationTracker> locationSensorProvider;

  private final Provider<SensorDataMapper> mapperProvider;

  public SensorRepositoryFactory(
      Provider<OrientationSensor> compassSensorProvider,
      Provider<LocationTracker> locationSensorProvider,
      Provider<SensorDataMapper> mapperProvider) {
    // These null checks run only with JVM assertions enabled.
    assert compassSensorProvider != null;
    this.compassSensorProvider = compassSensorProvider;
    assert locationSensorProvider != null;
    this.locationSensorProvider = locationSensorProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SensorRepository get() {
    // The argument order matches the SensorRepository constructor: orientation sensor, location
    // tracker, then mapper.
    return new SensorRepository(
        compassSensorProvider.get(),
        locationSensorProvider.get(),
        mapperProvider.get());
  }

  public static Factory<SensorRepository> create(
      Provider<OrientationSensor> compassSensorProvider,
      Provider<LocationTracker> locationSensorProvider,
      Provider<SensorDataMapper> mapperProvider) {
    return new SensorRepositoryFactory(
        compassSensorProvider, locationSensorProvider, mapperProvider);
  }
}
