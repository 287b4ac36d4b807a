/*
 * Sets MainFragment's tracker from an AnalyticsTracker provider, with create() as a static
 * shorthand for the constructor.
 */
package tap.truecompass.presentation.compass.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import tap.truecompass.analytics.AnalyticsTracker;

public final class MainFragmentMembersInjector implements MembersInjector<MainFragment> {

  private final Provider<AnalyticsTracker> trackerProvider;

  public MainFragmentMembersInjector(Provider<AnalyticsTracker> trackerProvider) {
    // Checked only when assertions are enabled.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<AnalyticsTracker> trackerProvider) {
    return new MainFragmentMembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tracker must be set before initializePages runs, because onPageSelected calls
    // tracker.report() whenever the data page is selected.
    instance.tracker = trackerProvider.get();
  }
}
