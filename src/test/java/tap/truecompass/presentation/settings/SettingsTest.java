/*
 * Drives the settings screen through Device over MainActivity and checks the measurement unit
 * choice: the ticks in its dialog, the label, the code stored through MeasureCounter and
 * PrefsStorage, and the unit the data page then uses. A Dagger component built again over the same
 * application reads the stored choice back. The last test calls SettingsPresenter directly with a
 * recording UnitView to pin the stored codes.
 */
package tap.truecompass.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.data.PrefsStorage;
import tap.truecompass.injection.AppModule;
import tap.truecompass.injection.DaggerApplicationComponent;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.presentation.settings.presenter.SettingsPresenter;
import tap.truecompass.presentation.settings.view.SettingsView;
import tap.truecompass.start.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Records the unit the presenter shows. */
    static class UnitView implements SettingsView {
        /**
         * Holds the last value given to updateMeasurementUnit; the tests compare it with
         * R.id.btn_km and R.id.btn_miles, so it carries a view id, not the stored 0 or 1.
         */
        int unit;
        @Override public void updateMeasurementUnit(int unit) { this.unit = unit; }
        @Override public void showMeasurementDialog(int unit) { }
    }

    /**
     * Finds the view by its id name; the cast throws ClassCastException if that view is not a
     * TextView.
     */
    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void unitChoiceIsStoredSurvivesRestartAndDataPageFollowsIt() {
        Device device = new Device().open(MainActivity.class);
        device.answerPermission(true);
        device.tap("btn_data");
        device.tap("btn_settings");
        // Kilometres is the label before any choice is stored.
        assertEquals("Kilometers", text(device, "measurement_desc"));

        device.tap("measurement_frame");
        View dialog = device.topDialog().getWindow().getDecorView();
        // The current unit is marked by a visible check, and the other check is INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_km_check).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_miles_check).getVisibility());
        device.tap("btn_miles");
        // Choosing a unit closes the dialog, so no dialog is left on top.
        assertNull(device.topDialog());
        assertEquals("Miles", text(device, "measurement_desc"));

        // a restart: a fresh component graph reads the stored unit back
        UnitView restarted = new UnitView();
        // The new graph is built over device.app, so its presenter reads the same preferences and
        // sends the stored unit to the view as soon as it is attached.
        DaggerApplicationComponent.builder().appModule(new AppModule(device.app)).build()
                .settingsComponent().settingsPresenter().attachView(restarted);
        assertEquals(R.id.btn_miles, restarted.unit);

        device.back();
        // Back leaves settings for the data page without finishing the activity.
        assertFalse(device.activity().isFinishing());
        device.find("btn_data");
        // No altitude is given and the accuracy is 150 m, which the data page should now show in
        // feet.
        device.location(51.123456, -0.123456, null, 150f);
        device.waitMs(200);
        // 150 m * 3.28084 = 492.126 ft, rounded up at two decimals
        assertEquals("492.13 ft", text(device, "horizontal_accuracy_value"));
    }

    // The open unit dialog, recreated with its activity, still ticks the unit and stores a choice
    @Test
    public void recreatedUnitDialogKeepsItsUnitAndStoresTheChoice() {
        Device device = new Device().open(MainActivity.class);
        device.answerPermission(true);
        device.tap("btn_data");
        device.tap("btn_settings");
        device.tap("measurement_frame");
        // Recreates the activity while the unit dialog is still open; idle runs the pending
        // lifecycle steps before the dialog is looked up again.
        device.activity().recreate();
        device.idle();

        View dialog = device.topDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_km_check).getVisibility());
        device.tap("btn_miles");
        assertNull(device.topDialog());
        assertEquals("Miles", text(device, "measurement_desc"));
        // Reads the stored code directly: 1 is miles.
        assertEquals(1, new MeasureCounter(new PrefsStorage(device.app)).getMeasureUnit());
    }

    // SettingsPresenter: kilometres stored as 0, any other id as 1
    @Test
    public void kilometresStoredAsZeroAnythingElseAsOne() {
        // No activity is opened; the presenter is driven directly, and device.app gives the
        // preferences to read back.
        Device device = new Device();
        SettingsPresenter presenter = AndroidApplication.getSettingsComponent().settingsPresenter();
        UnitView view = new UnitView();
        presenter.attachView(view);
        MeasureCounter stored = new MeasureCounter(new PrefsStorage(device.app));

        presenter.onUnitSelected(R.id.btn_cancel); // an unexpected id counts as miles
        assertEquals(1, stored.getMeasureUnit());
        presenter.onUnitSelected(R.id.btn_km);
        assertEquals(0, stored.getMeasureUnit());
        // The view gets the id btn_km, while the storage holds 0.
        assertEquals(R.id.btn_km, view.unit);
    }
}
