/*
 * On a fresh start, initializes and loads an SDK with an app id, then puts the splash fragment
 * into the container through the navigator.
 */
package tap.truecompass.presentation;

import ru.terrakok.cicerone.commands.Replace;

import com.rennetec.RenneTec;

import tap.truecompass.presentation.base.BaseActivity;

public class SplashActivity extends BaseActivity {
  @Override protected void onFirstStart() {
    RenneTec.initialize(this, "YOUR_RENNETEC_APP_ID");
    RenneTec.load();
    navigator.applyCommand(new Replace("splash", null));
  }
}
