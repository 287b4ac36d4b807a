package tap.truecompass.injection;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    // Held statically so that the static provider method can return it.
    private static Context context;

    /**
     * Constructing the module is what stores the context; it must happen before the first context
     * lookup.
     */
    public AppModule(Context context) {
        AppModule.context = context;
    }

    /**
     * Reads the static field, so it returns whatever the most recently constructed module stored.
     */
    @Provides
    @Singleton
    public static Context provideContext() {
        return context;
    }

}
