package tap.truecompass.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link DirectionFormatter} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class DirectionFormatterFactory implements Factory<DirectionFormatter> {
  private final Provider<Context> contextProvider;

  public DirectionFormatterFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new formatter on each call.
   */
  @Override
  public DirectionFormatter get() {
    return new DirectionFormatter(
        contextProvider.get());
  }

  /**
   * Static entry used by the component to wire the context provider.
   */
  public static Factory<DirectionFormatter> create(Provider<Context> contextProvider) {
    return new DirectionFormatterFactory(contextProvider);
  }
}
