/*
 * Declares the azimuth, direction, GPS data and GPS status callbacks that CompassDispatcher fans
 * out and CompassFragment renders.
 */
package tap.truecompass.presentation.compass.callbacks;

import com.a.a.g;

import tap.truecompass.models.GpsData;

public interface CompassListener extends g {

    void onAzimuthDegree(int degree);

    void onGpsData(GpsData gpsData);

    void onAzimuthDirect(int direct);

    void onGpsStatus(int status);
}
