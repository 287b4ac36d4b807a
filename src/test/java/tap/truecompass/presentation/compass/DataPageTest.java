/*
 * Opens MainActivity through Device, switches to the data page and checks it: the GPS button icon,
 * the coordinate, altitude, accuracy and field-strength texts, and the two sensor accuracy icons.
 * It also checks when the calibrate dialog opens and when it stays closed.
 */
package tap.truecompass.presentation.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import tap.truecompass.R;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.start.Device;

/** The data page's readings and the calibrate dialog. */
@RunWith(RobolectricTestRunner.class)
public class DataPageTest {
    private final Device device = new Device().open(MainActivity.class);

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private int icon(String id) {
        return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dataPageShowsFixStatusFieldAndAccuracies() {
        device.gps(true);
        device.waitMs(100); // the streams subscribe on a background thread
        device.tap("btn_data");
        // The permission request has no answer yet, so GPS shows as off.
        assertEquals(R.drawable.ic_gps_off, icon("btn_gps"));
        device.answerPermission(true);
        assertEquals(R.drawable.ic_gps, icon("btn_gps"));

        device.gps(false);
        assertEquals(R.drawable.ic_gps_off, icon("btn_gps"));
        device.gps(true);
        device.find("btn_gps").performClick(); // the request shows searching until the provider answers
        assertEquals(R.drawable.ic_gps_searching, icon("btn_gps"));
        // Letting the looper run delivers the provider's answer.
        device.idle();
        assertEquals(R.drawable.ic_gps, icon("btn_gps"));

        device.location(55.75, -37.5, 150.0, 4f);
        assertEquals("55.75", text("latitude_value"));
        assertEquals("-37.5", text("longitude_value"));
        // Altitude 150.0 and accuracy 4f are both shown as whole metres.
        assertEquals("150 m", text("altitude_value"));
        assertEquals("4 m", text("horizontal_accuracy_value"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the request's 2 s interval
        device.location(55.76, -37.5, null, 4f);
        assertEquals("55.76", text("latitude_value"));
        // A fix without altitude shows not_available.
        assertEquals(device.app.getString(R.string.not_available), text("altitude_value"));

        device.accelerometer(0, 0, 9.81f, 2);
        device.magnetometer(20, 20, -40, 3);
        // Worked: sqrt(20² + 20² + 40²) = sqrt(2400) ≈ 48.99, shown rounded as 49.
        assertEquals("49 µT", text("strength_value"));
        // Accuracy 2 gives the ic_signal2 icon, and accuracy 3 gives ic_signal.
        assertEquals(R.drawable.ic_signal2, icon("accelerometer_accuracy"));
        assertEquals(R.drawable.ic_signal, icon("magnetic_accuracy"));
    }

    @Test
    public void lowAccuracyOpensTheCalibrateDialogOnce() {
        device.waitMs(100);
        device.accelerometer(0, 0, 9.81f, 1);
        device.magnetometer(20, 20, -40, 1);
        // Accuracy 1 on both sensors opens one dialog, not one per sensor.
        assertEquals(1, device.dialogs().size());
        device.tap("btn_ok");
        assertTrue(device.dialogs().isEmpty());
        device.accelerometer(0, 0, 9.81f, 1);
        // Once the dialog is dismissed, a further low reading in the same run does not reopen it.
        assertTrue(device.dialogs().isEmpty());

        device.back(); // leaves the app; a new start asks again
        device.open(MainActivity.class);
        device.waitMs(100);
        // A low magnetometer reading alone is enough to ask again.
        device.magnetometer(20, 20, -40, 1);
        assertEquals(1, device.dialogs().size());
        device.tap("btn_cancel");
        assertTrue(device.dialogs().isEmpty());
    }
}
