package tap.truecompass.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link PrefsStorage} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class PrefsStorageFactory implements Factory<PrefsStorage> {
  private final Provider<Context> contextProvider;

  public PrefsStorageFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new storage and reopens the settings file on each call.
   */
  @Override
  public PrefsStorage get() {
    return new PrefsStorage(
        contextProvider.get());
  }

  /**
   * Static entry used by the component to wire the context provider.
   */
  public static Factory<PrefsStorage> create(Provider<Context> contextProvider) {
    return new PrefsStorageFactory(contextProvider);
  }
}
