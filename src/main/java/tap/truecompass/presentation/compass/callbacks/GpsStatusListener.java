/*
 * Declares the callbacks a data screen receives: GPS data and status, magnetic field strength,
 * accelerometer and magnetic accuracy, plus requests to show the location-settings dialog and the
 * rate-us prompt.
 */
package tap.truecompass.presentation.compass.callbacks;

import com.a.a.g;
import com.google.android.gms.common.api.ResolvableApiException;

import tap.truecompass.models.GpsData;

public interface GpsStatusListener extends g {

    void showGpsDialog(ResolvableApiException exception);

    void onGpsData(GpsData gpsData);

    void onMagneticField(int field);

    void onAccelerometerAccuracy(int accuracy);

    void onMagneticAccuracy(int accuracy);

    void showRateUsDialog();

    void onGpsStatus(int status);
}
