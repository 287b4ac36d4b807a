package tap.truecompass.presentation.base;

import c.a.a.e;

import dagger.MembersInjector;

import javax.inject.Provider;

import tap.truecompass.rateus.RateUsPrompt;
import tap.truecompass.data.MeasureCounter;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  public BaseActivity_MembersInjector(
      Provider<e> navigatorProvider,
      Provider<MeasureCounter> unitSettingsProvider,
      Provider<RateUsPrompt> rateUsPromptProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert unitSettingsProvider != null;
    this.unitSettingsProvider = unitSettingsProvider;
    assert rateUsPromptProvider != null;
    this.rateUsPromptProvider = rateUsPromptProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fails at once with a clear message instead of a later null dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set directly, so they must stay non-private in BaseActivity.
    instance.navigator = navigatorProvider.get();
    instance.unitSettings = unitSettingsProvider.get();
    instance.rateUsPrompt = rateUsPromptProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      Provider<e> navigatorProvider,
      Provider<MeasureCounter> unitSettingsProvider,
      Provider<RateUsPrompt> rateUsPromptProvider) {
    return new BaseActivity_MembersInjector(
        navigatorProvider, unitSettingsProvider, rateUsPromptProvider);
  }

  private final Provider<e> navigatorProvider;
  private final Provider<MeasureCounter> unitSettingsProvider;
  private final Provider<RateUsPrompt> rateUsPromptProvider;
}
