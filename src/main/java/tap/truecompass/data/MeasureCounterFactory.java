package tap.truecompass.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link MeasureCounter} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class MeasureCounterFactory implements Factory<MeasureCounter> {
  private final Provider<PrefsStorage> storageProvider;

  public MeasureCounterFactory(Provider<PrefsStorage> storageProvider) {
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  /**
   * Builds a new counter on each call.
   */
  @Override
  public MeasureCounter get() {
    return new MeasureCounter(
        storageProvider.get());
  }

  /**
   * Static entry used by the component to wire the storage provider.
   */
  public static Factory<MeasureCounter> create(Provider<PrefsStorage> storageProvider) {
    return new MeasureCounterFactory(storageProvider);
  }
}
