package tap.truecompass.presentation;

import ru.terrakok.cicerone.commands.Replace;

import tap.truecompass.presentation.base.BaseActivity;

/**
 * Hosts the main screen with the compass and data pages; the "compass" forward opens it.
 */
public class MainActivity extends BaseActivity {
  @Override protected void onFirstStart() {
    // The first screen is "main"; shown the same way SplashActivity shows "splash".
    navigator.applyCommand(new Replace("main", null));
  }
}
