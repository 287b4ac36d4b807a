package tap.truecompass.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link AppUsageStore} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class AppUsageStoreFactory implements Factory<AppUsageStore> {
  private final Provider<PrefsStorage> storageProvider;

  public AppUsageStoreFactory(Provider<PrefsStorage> storageProvider) {
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  /**
   * Builds a new store over whatever storage the provider returns.
   */
  @Override
  public AppUsageStore get() {
    return new AppUsageStore(
        storageProvider.get());
  }

  /**
   * Static entry used by the component to wire the storage provider.
   */
  public static Factory<AppUsageStore> create(Provider<PrefsStorage> storageProvider) {
    return new AppUsageStoreFactory(storageProvider);
  }
}
