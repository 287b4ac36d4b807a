/*
 * Stateless Dagger factory, kept as one shared instance, that returns the Context held statically
 * by AppModule; if no AppModule has been constructed yet, that field is null and get() throws a
 * NullPointerException.
 */
package tap.truecompass.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

    @Override
    public Context get() {
        return provideContext();
    }

    private static final ContextFactory INSTANCE = new ContextFactory();

    public static Factory<Context> create() {
        return INSTANCE;
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(
                AppModule.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
