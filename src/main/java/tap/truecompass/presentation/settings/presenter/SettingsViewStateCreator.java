/*
 * Supplies the settings screen's view state: a() returns a new SettingsViewState on each call.
 */
package tap.truecompass.presentation.settings.presenter;

import com.a.a.g;
import com.a.a.k;

import tap.truecompass.presentation.settings.view.SettingsViewState;

public class SettingsViewStateCreator extends k {

    @Override
    public com.a.a.b.a_2<? extends g> a() {
        return new SettingsViewState();
    }
}
