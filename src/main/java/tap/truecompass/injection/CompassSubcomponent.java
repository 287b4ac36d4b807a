/*
 * Dagger subcomponent for the compass screen: it fills injected members of MainFragment and
 * DataFragment and supplies the start, compass and calibrate presenters, which draw on the parent
 * component's Bus and shared singletons.
 */
package tap.truecompass.injection;

import dagger.Subcomponent;

import tap.truecompass.presentation.compass.presenter.CalibratePresenter;
import tap.truecompass.presentation.compass.presenter.CompassPresenter;
import tap.truecompass.presentation.compass.presenter.StartPresenter;
import tap.truecompass.presentation.compass.ui.DataFragment;
import tap.truecompass.presentation.compass.ui.MainFragment;

@Subcomponent
public interface CompassSubcomponent {

    void injectMainFragment(MainFragment mainFragment);

    void injectDataFragment(DataFragment dataFragment);

    StartPresenter startPresenter();

    CompassPresenter compassPresenter();

    CalibratePresenter calibratePresenter();
}
