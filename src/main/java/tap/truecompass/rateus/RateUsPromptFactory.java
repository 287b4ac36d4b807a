/*
 * Dagger factory that builds a RateUsPrompt from a Context provider and an AppUsageStore provider.
 * Each get() call pulls fresh values from both providers and returns a new instance.
 */
package tap.truecompass.rateus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import tap.truecompass.data.AppUsageStore;

/**
 * {@link RateUsPrompt} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class RateUsPromptFactory implements Factory<RateUsPrompt> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUsageStore> usageStoreProvider;

  public RateUsPromptFactory(
      Provider<Context> contextProvider,
      Provider<AppUsageStore> usageStoreProvider) {
    // assert only runs when JVM assertions are enabled. Otherwise a null provider is not caught
    // here and fails with a NullPointerException on the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert usageStoreProvider != null;
    this.usageStoreProvider = usageStoreProvider;
  }

  @Override
  public RateUsPrompt get() {
    return new RateUsPrompt(
        contextProvider.get(),
        usageStoreProvider.get());
  }

  public static Factory<RateUsPrompt> create(
      Provider<Context> contextProvider,
      Provider<AppUsageStore> usageStoreProvider) {
    return new RateUsPromptFactory(contextProvider, usageStoreProvider);
  }
}
