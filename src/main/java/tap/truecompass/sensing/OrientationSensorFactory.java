/*
 * Dagger factory that builds an OrientationSensor from a Context provider and then runs members
 * injection on it. Because the constructor registers the sensors, every get() call starts a new
 * set of sensor listeners.
 */
package tap.truecompass.sensing;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * {@link OrientationSensor} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class OrientationSensorFactory implements Factory<OrientationSensor> {
  private final MembersInjector<OrientationSensor> membersInjector;

  private final Provider<Context> contextProvider;

  public OrientationSensorFactory(
      MembersInjector<OrientationSensor> membersInjector,
      Provider<Context> contextProvider) {
    // These asserts only run with JVM assertions enabled; otherwise a null argument surfaces later
    // as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrientationSensor get() {
    // Construction, and with it sensor registration, happens before injectMembers runs on the
    // instance.
    return MembersInjectors.injectMembers(
        membersInjector, new OrientationSensor(contextProvider.get()));
  }

  public static Factory<OrientationSensor> create(
      MembersInjector<OrientationSensor> membersInjector,
      Provider<Context> contextProvider) {
    return new OrientationSensorFactory(membersInjector, contextProvider);
  }
}
