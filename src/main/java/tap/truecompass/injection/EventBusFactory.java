package tap.truecompass.injection;

import c.a.a.b_2;
import c.a.a.e;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;

/**
 * The wrapper is fetched on each get(); the caller caches the result through DoubleCheck.
 */
public final class EventBusFactory implements Factory<e> {
  private final Provider<b_2<Bus>> busSource;

  public EventBusFactory(Provider<b_2<Bus>> busSource) {
    assert busSource != null;
    this.busSource = busSource;
  }

  @Override
  public e get() {
    return createEventBus();
  }

  /**
   * Throws NullPointerException if the module method returns null, rather than handing null to
   * injected activities.
   */
  public e createEventBus() {
    return Preconditions.checkNotNull(
        BusModule.provideEventBus(busSource.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<e> create(Provider<b_2<Bus>> busSource) {
    return new EventBusFactory(busSource);
  }
}
