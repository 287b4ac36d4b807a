/*
 * Dagger factory for the NavigatorHolder: each get() asks the Cicerone provider for its instance,
 * hands it to BusModule.provideEventBus and throws a NullPointerException with a message if that
 * returns null.
 */
package tap.truecompass.injection;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;

public final class EventBusFactory implements Factory<NavigatorHolder> {
  private final Provider<Cicerone<Bus>> busSource;

  public EventBusFactory(Provider<Cicerone<Bus>> busSource) {
    assert busSource != null;
    this.busSource = busSource;
  }

  @Override
  public NavigatorHolder get() {
    return createEventBus();
  }

  /**
   * With the cached Cicerone provider from DaggerApplicationComponent, repeated calls return the
   * holder of the same Cicerone.
   */
  public NavigatorHolder createEventBus() {
    return Preconditions.checkNotNull(
        BusModule.provideEventBus(busSource.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigatorHolder> create(Provider<Cicerone<Bus>> busSource) {
    return new EventBusFactory(busSource);
  }
}
