/*
 * Implemented by the splash fragment and its view state. SplashPresenter passes updateProgress
 * values from 0 to 100.
 */
package tap.truecompass.presentation.splash.view;

import com.a.a.g;

public interface SplashView extends g {

    void updateProgress(int value);
}
