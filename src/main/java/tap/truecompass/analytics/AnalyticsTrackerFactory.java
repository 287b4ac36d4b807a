package tap.truecompass.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link AnalyticsTracker} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final Provider<Context> contextProvider;

  public AnalyticsTrackerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new tracker, which also builds its child trackers, on each call.
   */
  @Override
  public AnalyticsTracker get() {
    return new AnalyticsTracker(
        contextProvider.get());
  }

  /**
   * Static entry used by the component to wire the context provider.
   */
  public static Factory<AnalyticsTracker> create(Provider<Context> contextProvider) {
    return new AnalyticsTrackerFactory(contextProvider);
  }
}
