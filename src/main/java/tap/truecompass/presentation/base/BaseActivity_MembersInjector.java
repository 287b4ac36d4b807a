/*
 * Fills the three injected fields of a BaseActivity from providers, taking a fresh get() from each
 * provider on every injectMembers call; create and the constructor build the same object.
 */
package tap.truecompass.presentation.base;

import ru.terrakok.cicerone.NavigatorHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

import tap.truecompass.rateus.RateUsPrompt;
import tap.truecompass.data.MeasureCounter;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  public BaseActivity_MembersInjector(
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<MeasureCounter> unitSettingsProvider,
      Provider<RateUsPrompt> rateUsPromptProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert navigatorHolderProvider != null;
    this.navigatorHolderProvider = navigatorHolderProvider;
    assert unitSettingsProvider != null;
    this.unitSettingsProvider = unitSettingsProvider;
    assert rateUsPromptProvider != null;
    this.rateUsPromptProvider = rateUsPromptProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigatorHolder = navigatorHolderProvider.get();
    instance.unitSettings = unitSettingsProvider.get();
    instance.rateUsPrompt = rateUsPromptProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<MeasureCounter> unitSettingsProvider,
      Provider<RateUsPrompt> rateUsPromptProvider) {
    return new BaseActivity_MembersInjector(
        navigatorHolderProvider, unitSettingsProvider, rateUsPromptProvider);
  }

  /**
   * Kept for the injector's lifetime; whether get() returns new or shared instances depends on
   * each provider's scope.
   */
  private final Provider<NavigatorHolder> navigatorHolderProvider;
  private final Provider<MeasureCounter> unitSettingsProvider;
  private final Provider<RateUsPrompt> rateUsPromptProvider;
}
