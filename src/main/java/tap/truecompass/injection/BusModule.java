package tap.truecompass.injection;

import c.a.a.b_2;
import c.a.a.e;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import tap.truecompass.bus.Bus;

@Module
public abstract class BusModule {

    /**
     * Singleton: there is one wrapper for the single bus.
     */
    @Provides
    @Singleton
    public static b_2<Bus> provideBusSource(Bus bus) {
        return b_2.a(bus);
    }

    /**
     * Singleton, so every consumer receives the same object derived from the shared wrapper.
     */
    @Provides
    @Singleton
    public static e provideEventBus(b_2<Bus> busSource) {
        return busSource.a();
    }

}
