/*
 * Contract that the settings presenter drives; both methods take a unit button's view id.
 */
package tap.truecompass.presentation.settings.view;

import com.a.a.g;

public interface SettingsView extends g {

    void updateMeasurementUnit(int unit);

    void showMeasurementDialog(int unit);
}
