/*
 * Shared activity base that routes navigation commands through a Cicerone navigator bound to one
 * fragment container, and hands back presses and activity results on to fragments or prompts.
 * Injected fields are set in onCreate after the layout, and onFirstStart runs only when there is
 * no saved state. The navigator is attached to the holder in onResumeFragments and detached in
 * onPause, so commands sent through the holder reach it only while the activity is in front.
 */
package tap.truecompass.presentation.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.transition.TransitionSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.Toast;

import javax.inject.Inject;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.bus.BackPressedListener;
import tap.truecompass.bus.BusEvent;
import tap.truecompass.bus.ValueEvent;
import tap.truecompass.rateus.RateUsPrompt;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.presentation.compass.CalibrateDialogFragment;
import tap.truecompass.presentation.compass.ui.MainFragment;
import tap.truecompass.presentation.settings.ui.SettingsFragment;
import tap.truecompass.presentation.splash.ui.SplashFragment;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
  //region FIELDS
  protected Navigator navigator = new SupportFragmentNavigator(getSupportFragmentManager(), R.id.container_fragment) {

    @Override public void applyCommand(Command event) {
      // A forward to "compass" starts MainActivity instead of a fragment and is not passed to the
      // default handling.
      if(event instanceof Forward && ((Forward) event).getScreenKey().equals("compass")) {
        openMainActivity();
      }else if(event instanceof ValueEvent){
        // The event value is read as a string resource id and shown as a short toast.
        showSystemMessage(getString(((ValueEvent) event).getValue()));
      }else{
        if(event instanceof BusEvent){
          // The calibrate event shows a dialog and is still passed on to the default handling
          // below.
          if(((BusEvent) event).getName().equals("calibrate")){
            CalibrateDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog");
          }
        }
        super.applyCommand(event);
      }
    }

    @Override protected void setupFragmentTransactionAnimation(Command event, Fragment currentFragment, Fragment nextFragment, FragmentTransaction fragmentTransaction) {
      // Only forward transitions are animated; other commands keep the transaction's defaults.
      if(event instanceof Forward) {
        // From Lollipop on, the new screen slides in from the right in 300 ms and back out in 150
        // ms, while the old one fades out in 150 ms with no reenter transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          Slide enterTransition = new Slide(Gravity.RIGHT);
          enterTransition.setDuration(300);

          Slide returnTransition = new Slide(Gravity.RIGHT);
          returnTransition.setDuration(150);

          Fade hideTransition = new Fade();
          hideTransition.setDuration(150);

          currentFragment.setExitTransition(hideTransition);
          currentFragment.setReenterTransition(null);

          nextFragment.setEnterTransition(enterTransition);
          nextFragment.setReturnTransition(returnTransition);

        } else {
          // Older versions share one 300 ms support-library fade set for both exit and enter.
          TransitionSet transitions = new TransitionSet();
          androidx.transition.Fade fade = new androidx.transition.Fade();
          fade.setDuration(300);
          transitions.addTransition(fade);
          currentFragment.setExitTransition(transitions);
          nextFragment.setEnterTransition(transitions);
        }
        fragmentTransaction.setReorderingAllowed(true);
      }
    }

    @Override protected Fragment createFragment(String screenKey, Object data) {
      Fragment fragment = null;
      // An unknown key yields null, so the navigator gets no fragment for it.
      switch (screenKey) {
        case "main":
          fragment = MainFragment.newInstance();
          break;
        case "splash":
          fragment = SplashFragment.newInstance();
          break;
        case "settings":
          fragment = SettingsFragment.newInstance();
          break;
      }
      return fragment;
    }

    @Override protected void showSystemMessage(String message) {
      Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override protected void exit() {
      finish();
    }
  };

  /**
   * Called from onCreate only on a fresh start, after injection, so subclasses can issue the first
   * navigation command there.
   */
  protected abstract void onFirstStart();

  @Inject protected NavigatorHolder navigatorHolder;
  @Inject protected MeasureCounter unitSettings;
  /**
   * Left package-private; assigned by the members injector in this package and used by
   * onActivityResult.
   */
  @Inject RateUsPrompt rateUsPrompt;
  //endregion

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_main);
    // Injection follows setContentView; onFirstStart may use navigator but injected fields
    // are set only here.
    AndroidApplication.getAppComponent().injectActivity(this);

    // A null bundle means a fresh launch; after a recreation the fragment manager restores the
    // previous screen, so the first command is not repeated.
    if(savedInstanceState == null) {
      onFirstStart();
    }
  }

  private void openMainActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    // NEW_TASK with CLEAR_TASK drops this activity and the rest of its task, so back from
    // MainActivity does not return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
    // The navigator is attached only while fragments are resumed and removed in onPause, so no
    // commit happens after state is saved.
    navigatorHolder.setNavigator(navigator);
  }

  @Override
  protected void onPause() {
    super.onPause();
    navigatorHolder.removeNavigator();
  }

  @Override
  public void onBackPressed() {
    // A fragment in the container that implements BackPressedListener takes over back completely;
    // the activity's default handling is skipped for it, so that fragment must pop or finish
    // itself.
    Fragment current = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    if(current != null && (current instanceof BackPressedListener)){
      ((BackPressedListener) current).onBackPressed();
    }else {
      super.onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 873 triggers the rate prompt, whatever the resultCode.
    if(requestCode == 873) rateUsPrompt.maybeShow(this, true);
  }
}
