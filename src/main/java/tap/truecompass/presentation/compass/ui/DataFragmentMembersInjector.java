/*
 * Sets DataFragment's rateUsManager from a RateUsPrompt provider kept since construction; create()
 * is a static shorthand for the constructor.
 */
package tap.truecompass.presentation.compass.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import tap.truecompass.rateus.RateUsPrompt;

public final class DataFragmentMembersInjector implements MembersInjector<DataFragment> {

  private final Provider<RateUsPrompt> rateUsPromptProvider;

  public DataFragmentMembersInjector(Provider<RateUsPrompt> rateUsPromptProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later in injectMembers.
    assert rateUsPromptProvider != null;
    this.rateUsPromptProvider = rateUsPromptProvider;
  }

  public static MembersInjector<DataFragment> create(Provider<RateUsPrompt> rateUsPromptProvider) {
    return new DataFragmentMembersInjector(rateUsPromptProvider);
  }

  @Override
  public void injectMembers(DataFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call rather than one instance being cached.
    instance.rateUsManager = rateUsPromptProvider.get();
  }
}
