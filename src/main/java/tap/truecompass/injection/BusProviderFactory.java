/*
 * Dagger factory for the Cicerone<Bus> singleton: each get() pulls a Bus from the injected
 * provider, passes it to BusModule.provideBusSource and turns a null result into a
 * NullPointerException with a message.
 */
package tap.truecompass.injection;

import ru.terrakok.cicerone.Cicerone;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;

public final class BusProviderFactory implements Factory<Cicerone<Bus>> {
  private final Provider<Bus> bus;

  /**
   * The provider must not be null; the assert only fires when Java assertions are enabled,
   * otherwise null is stored and fails on the first get().
   */
  public BusProviderFactory(Provider<Bus> bus) {
    assert bus != null;
    this.bus = bus;
  }

  @Override
  public Cicerone<Bus> get() {
    return createBusSource();
  }

  public Cicerone<Bus> createBusSource() {
    return Preconditions.checkNotNull(
        BusModule.provideBusSource(bus.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cicerone<Bus>> create(Provider<Bus> bus) {
    return new BusProviderFactory(bus);
  }
}
