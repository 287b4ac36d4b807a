/*
 * Opens MainActivity through Device and checks the compass page by feeding sensor readings,
 * location fixes and permission answers, then reading the views back by id. JUnit builds a new
 * instance for each test, so each test starts from a freshly opened activity. text, color and icon
 * read a TextView's text, its current text color and the resource an ImageView's drawable came
 * from. events counts Robolectric log entries under a tag whose message starts with a given
 * prefix; the analytics tests use it.
 */
package tap.truecompass.presentation.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import tap.truecompass.R;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.start.Device;

/** The compass page's heading and GPS, and the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class CompassPageTest {
    private final Device device = new Device().open(MainActivity.class);

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private int color(String id) {
        return ((TextView) device.find(id)).getCurrentTextColor();
    }

    private int icon(String id) {
        return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
    }

    private long events(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void sensorReadingsGiveHeadingDirectionAndNeedle() {
        device.waitMs(100); // the streams subscribe on a background thread
        // Gravity acts only along z, with the device lying flat; the last argument is the
        // reading's accuracy.
        device.accelerometer(0, 0, 9.81f, 3);
        device.magnetometer(20, 20, -40, 3);
        // With that gravity, a field of (20, 20, -40) is expected to give heading 315, shown as
        // NW, with the needle at 45.
        assertEquals("315", text("degree"));
        assertEquals("NW", text("direct"));
        assertEquals(45, (int) ReflectionHelpers.getField(device.find("compassView"), "needleAngle"));
    }

    @Test
    public void gpsIconAsksForLocationAndShowsTheFix() {
        device.gps(true);
        device.waitMs(100);
        device.answerPermission(false); // the data page's start-up request
        // This reads and discards any toast shown so far, so the next check sees only the toast
        // the tap causes.
        device.newToast();
        device.tap("gps_status_icon");
        device.answerPermission(false);
        // Denying the permission from the icon shows the need_permission toast.
        assertEquals(device.app.getString(R.string.need_permission), device.newToast());

        device.tap("gps_status_icon");
        device.answerPermission(true);
        device.location(55.75, -37.5, null, 10f);
        // Worked: 55.75 is 55° plus 0.75 × 60 = 45'. -37.5 is 37° 30', and the minus sign gives W.
        assertEquals("55°45'0\" N 37°30'0\" W", text("gps_status_text"));
        assertEquals(R.drawable.ic_gps_available, icon("gps_status_icon"));
        assertEquals(device.app.getColor(R.color.colorActive), color("gps_status_text"));
        // A granted request with a fix shows no toast.
        assertNull(device.newToast());
    }

    @Test
    public void leavingTheAppReleasesSensorsAndLocationUpdates() {
        SensorManager sensors = (SensorManager) device.app.getSystemService(Context.SENSOR_SERVICE);
        LocationManager locations = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        device.gps(true);
        device.waitMs(100);
        device.answerPermission(true); // the data page's start-up request starts the updates
        // Once the permission is granted, both the sensors and the location updates have
        // listeners.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        device.back(); // leaves the app
        assertNull(device.activity());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void tabsSwitchPagesAndTheDataPageIsReported() {
        int active = device.app.getColor(R.color.colorActive);
        int inactive = device.app.getColor(R.color.colorInactive);
        ViewPager pager = (ViewPager) device.find("pager");
        // No data-page event is logged before the tab is opened.
        assertEquals(0, events("FirebaseAnalytics", "event watched_raw_data"));
        // the data page is laid out beside the compass page but not on screen
        assertThrows(IllegalArgumentException.class, () -> device.tap("btn_settings"));

        device.tap("btn_data");
        assertEquals(1, pager.getCurrentItem());
        // The settings button is now on screen with its label.
        assertTrue(device.screen().contains("btn_settings: \"Settings\""));
        assertEquals(R.drawable.ic_raw_data_active, icon("btn_data"));
        assertEquals(R.drawable.ic_compass_disabled, icon("btn_compass"));
        assertEquals(active, color("btn_text_data"));
        assertEquals(inactive, color("btn_text_compass"));
        // Switching to the data page logs one watched_raw_data event under each of the two
        // analytics tags.
        assertEquals(1, events("FirebaseAnalytics", "event watched_raw_data"));
        assertEquals(1, events("YandexMetrica", "event watched_raw_data"));

        device.tap("btn_compass");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.ic_compass_active, icon("btn_compass"));
        assertEquals(R.drawable.ic_raw_data_disabled, icon("btn_data"));
        assertEquals(inactive, color("btn_text_data"));
        assertEquals(active, color("btn_text_compass"));
        // Going back to the compass adds no further event.
        assertEquals(1, events("YandexMetrica", "event watched_raw_data"));
    }
}
