/*
 * Dagger factory for Bus: each get() builds a fresh Bus through its constructor and runs the
 * supplied members injector over it, so one shared Bus exists only when a caller wraps this
 * factory in a caching provider.
 */
package tap.truecompass.bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BusFactory implements Factory<Bus> {
  private final MembersInjector<Bus> membersInjector;

  public BusFactory(MembersInjector<Bus> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public Bus get() {
    return createBus();
  }

  public Bus createBus() {
    return MembersInjectors.injectMembers(membersInjector, new Bus());
  }

  public static Factory<Bus> create(MembersInjector<Bus> membersInjector) {
    return new BusFactory(membersInjector);
  }
}
