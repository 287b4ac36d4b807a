/*
 * Overrides a() to return a fresh CompassDispatcher each time it is called.
 */
package tap.truecompass.presentation.compass.presenter;

import com.a.a.g;
import com.a.a.k;

import tap.truecompass.presentation.compass.callbacks.CompassDispatcher;

public class CompassControllerProvider extends k {
    @Override
    public com.a.a.b.a_2<? extends g> a() {
        return new CompassDispatcher();
    }
}
