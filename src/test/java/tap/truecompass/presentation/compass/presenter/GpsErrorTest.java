/*
 * Reports errors straight into the LocationTracker shared by the compass and calibrate presenters,
 * then records what each presenter sends its view. The tracker is reached by reflection through
 * the compass presenter's locationProvider field, and both presenters come from the app's compass
 * component. Each presenter gets a Recorder attached as an extra view, so its GPS status, data and
 * dialog calls build one log string per error.
 */
package tap.truecompass.presentation.compass.presenter;

import static org.junit.Assert.assertEquals;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tap.truecompass.AndroidApplication;
import tap.truecompass.injection.CompassSubcomponent;
import tap.truecompass.models.GpsData;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.presentation.compass.callbacks.CompassListener;
import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;
import tap.truecompass.sensing.LocationTracker;
import tap.truecompass.start.Device;

/** How the compass and calibrate presenters handle errors from the shared location stream. */
@RunWith(RobolectricTestRunner.class)
public class GpsErrorTest {

    /** A view beside the page's own fragment: writes down the GPS commands its presenter sends. */
    static class Recorder implements CompassListener, GpsStatusListener {
        /**
         * The log is cleared before each error, so it holds only the calls that error caused.
         */
        final StringBuilder log = new StringBuilder();

        @Override public void onGpsStatus(int status) { log.append("status ").append(status).append(", "); }
        /**
         * This writes "no data" when the data has no coordinates, which is what every error here
         * is expected to send.
         */
        @Override public void onGpsData(GpsData data) { log.append(data.getCoords() == null ? "no data" : "data"); }
        @Override public void showGpsDialog(ResolvableApiException exception) { log.append("dialog, "); }
        @Override public void onAzimuthDegree(int degree) { }
        @Override public void onAzimuthDirect(int direct) { }
        @Override public void onMagneticField(int field) { }
        @Override public void onAccelerometerAccuracy(int accuracy) { }
        @Override public void onMagneticAccuracy(int accuracy) { }
        @Override public void showRateUsDialog() { }
    }

    @Test
    public void gpsErrorsByKind() {
        Device device = new Device().open(MainActivity.class);
        device.waitMs(100); // the streams subscribe on a background thread
        CompassSubcomponent component = AndroidApplication.getCompassComponent();
        CompassPresenter compass = component.compassPresenter();
        CalibratePresenter calibrate = component.calibratePresenter();
        Recorder compassView = new Recorder(), calibrateView = new Recorder();
        compass.attachView(compassView);
        calibrate.attachView(calibrateView);
        // The tracker is read through two private fields by name, so renaming either field breaks
        // this lookup.
        LocationTracker location = ReflectionHelpers.getField(
                ReflectionHelpers.getField(compass, "locationProvider"), "locationSensor");

        PendingIntent settings = PendingIntent.getActivity(device.app, 0, new Intent("settings"),
                PendingIntent.FLAG_IMMUTABLE);
        // There are five errors: one resolvable, three ApiExceptions with different status codes,
        // and one plain exception.
        Exception[] errors = {new ResolvableApiException(new Status(6, "off", settings)),
                new ApiException(new Status(6)), new ApiException(new Status(8502)),
                new ApiException(new Status(7)), new IllegalStateException("no GPS")};
        // Only the resolvable error differs between the two presenters, where calibrate also asks
        // for the dialog. Status 7 sends no status to either presenter, and the other three errors
        // send status 0 before no data.
        String[] compassSees = {"no data", "status 0, no data", "status 0, no data", "no data", "status 0, no data"};
        String[] calibrateSees = {"dialog, no data", "status 0, no data", "status 0, no data", "no data",
                "status 0, no data"};
        for (int i = 0; i < errors.length; i++) {
            compassView.log.setLength(0);
            calibrateView.log.setLength(0);
            // device.idle() then lets the queued main-looper work run before the checks.
            location.reportError(errors[i]);
            device.idle();
            // The error's text becomes the failure message, so a failing case names its error.
            assertEquals(errors[i].toString(), compassSees[i], compassView.log.toString());
            assertEquals(errors[i].toString(), calibrateSees[i], calibrateView.log.toString());
        }
        // only the resolvable error made the data page start the resolution, for result 873
        assertEquals(2, device.outsideIntents.size()); // the resolution's own settings screen, then it
        assertEquals("resolution for result 873", device.outsideIntents.get(1).getAction());
    }
}
