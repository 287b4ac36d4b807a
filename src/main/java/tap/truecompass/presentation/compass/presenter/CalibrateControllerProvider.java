/*
 * Overrides a() to return a new GpsStatusDispatcher on every call; nothing is cached.
 */
package tap.truecompass.presentation.compass.presenter;

import com.a.a.g;
import com.a.a.k;

import tap.truecompass.presentation.compass.callbacks.GpsStatusDispatcher;

public class CalibrateControllerProvider extends k {
    @Override
    public com.a.a.b.a_2<? extends g> a() {
        return new GpsStatusDispatcher();
    }
}
