/*
 * Each call to a() returns a new SplashViewState.
 */
package tap.truecompass.presentation.splash.presenter;

import com.a.a.g;
import com.a.a.k;

import tap.truecompass.presentation.splash.view.SplashViewState;

public class SplashViewStateFactory extends k {

    @Override
    public com.a.a.b.a_2<? extends g> a() {
        return new SplashViewState();
    }
}
