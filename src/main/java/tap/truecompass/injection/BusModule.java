/*
 * Dagger module that wraps the singleton Bus in a Cicerone and exposes that Cicerone's
 * NavigatorHolder, so commands executed on Bus reach whichever navigator is registered on that
 * holder.
 */
package tap.truecompass.injection;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import tap.truecompass.bus.Bus;

@Module
public abstract class BusModule {

    @Provides
    @Singleton
    public static Cicerone<Bus> provideBusSource(Bus bus) {
        return Cicerone.create(bus);
    }

    @Provides
    @Singleton
    public static NavigatorHolder provideEventBus(Cicerone<Bus> busSource) {
        return busSource.getNavigatorHolder();
    }

}
