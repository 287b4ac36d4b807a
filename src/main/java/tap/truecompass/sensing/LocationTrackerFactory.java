/*
 * Dagger factory that builds a LocationTracker from a Context provider and an AnalyticsTracker
 * provider, then runs members injection on it. Each get() call pulls fresh values from both
 * providers and returns a new tracker.
 */
package tap.truecompass.sensing;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import tap.truecompass.analytics.AnalyticsTracker;

/**
 * {@link LocationTracker} factory that performs constructor injection with field and method
 * injection into members as necessary.
 */
public final class LocationTrackerFactory implements Factory<LocationTracker> {
  private final MembersInjector<LocationTracker> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public LocationTrackerFactory(
      MembersInjector<LocationTracker> membersInjector,
      Provider<Context> contextProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // These asserts run only with JVM assertions enabled. Without them, a null argument is stored
    // silently and fails with a NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LocationTracker get() {
    // The tracker is fully constructed before injectMembers receives it. injectMembers then
    // returns that same instance.
    return MembersInjectors.injectMembers(
        membersInjector, new LocationTracker(contextProvider.get(), analyticsProvider.get()));
  }

  public static Factory<LocationTracker> create(
      MembersInjector<LocationTracker> membersInjector,
      Provider<Context> contextProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new LocationTrackerFactory(membersInjector, contextProvider, analyticsProvider);
  }
}
