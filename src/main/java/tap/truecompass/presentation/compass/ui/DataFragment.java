/*
 * Shows the data screen: GPS coordinates, altitude and accuracy, the GPS state icon, magnetic
 * field strength, and accelerometer and magnetic accuracy icons, all driven through
 * GpsStatusListener callbacks. On the first onStart of an instance it asks for fine location with
 * request code 332 and, once granted, calls presenter.startCalibration. It also answers requests
 * to show the location-settings resolution dialog with request code 873 and the rate-us prompt.
 * Field injection happens in onCreateView before ButterKnife binds the views, and the bindings are
 * released in onDestroyView.
 */
package tap.truecompass.presentation.compass.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.location.LocationProvider;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.api.ResolvableApiException;

import java.util.Arrays;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.models.GpsData;
import tap.truecompass.permission.PermissionUtils;
import tap.truecompass.presentation.base.ProgressFragment;
import tap.truecompass.presentation.compass.callbacks.GpsStatusListener;
import tap.truecompass.presentation.compass.presenter.CalibratePresenter;
import tap.truecompass.rateus.RateUsPrompt;

public class DataFragment extends ProgressFragment implements GpsStatusListener {

    CalibratePresenter presenter;
    /**
     * Filled by injectDataFragment in onCreateView, so showRateUsDialog relies on the view having
     * been created first.
     */
    @Inject
    RateUsPrompt rateUsManager;

    @BindView(R.id.gps_coords)
    TextView gpsTitle;
    @BindView(R.id.latitude_value)
    TextView latit;
    @BindView(R.id.longitude_value)
    TextView longit;
    @BindView(R.id.altitude_value)
    TextView altitude;
    @BindView(R.id.horizontal_accuracy_value)
    TextView horizontal;

    @BindView(R.id.btn_gps)
    ImageView gpsBtn;
    @BindView(R.id.strength_value)
    TextView strength;

    @BindView(R.id.accelerometer_accuracy)
    ImageView acceletometer;
    @BindView(R.id.magnetic_accuracy)
    ImageView magnetic;
    @BindDrawable(R.drawable.ic_gps_off)
    Drawable gpsOff;
    @BindDrawable(R.drawable.ic_gps)
    Drawable gpsOn;
    @BindDrawable(R.drawable.ic_gps_searching)
    Drawable gpsSearching;

    @BindDrawable(R.drawable.ic_signal0)
    Drawable signal0;
    @BindDrawable(R.drawable.ic_signal1)
    Drawable signal1;
    @BindDrawable(R.drawable.ic_signal2)
    Drawable signal2;
    @BindDrawable(R.drawable.ic_signal)
    Drawable signal3;

    @BindString(R.string.strength_symbol)
    String stengthSymbol;

    private Unbinder unbinder;
    /**
     * Kept in memory only, not in saved state, so a newly created fragment instance asks for
     * permission again on its first start.
     */
    private boolean gpsRequested = false;

    public static DataFragment newInstance() {
        final DataFragment f = new DataFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public CalibratePresenter getPresenter() {
        return AndroidApplication.getCompassComponent().calibratePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidApplication.getCompassComponent().injectDataFragment(this);
        View rootView = inflater.inflate(R.layout.fmt_data, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so the guard in requestGpsOnce
        // limits the automatic request to the first start.
        requestGpsOnce();
    }

    private void requestGpsOnce() {
        if (!gpsRequested) {
            onGpsUpdateClicked();
            // The flag is set after the request call, so if that call throws, the next onStart
            // tries again.
            gpsRequested = true;
        }
    }

    @Override
    public void showRateUsDialog() {
        rateUsManager.maybeShow(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick
    public void onGpsUpdateClicked() {
        // Code 332 must match the case in onRequestPermissionsResult; CompassFragment uses 312 for
        // the same permission, which keeps the two screens' results apart.
        PermissionUtils.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                332, this::startGpsUpdates);
    }

    @OnClick
    public void onSettingsClicked() {
        // Opening settings goes straight to the presenter and needs no permission check.
        presenter.openSettings();
    }

    private void startGpsUpdates() {
        presenter.startCalibration();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        timber.log.Timber.d("PERMISSIONS %s %s", grantResults.length, Arrays.toString(grantResults));
        switch (requestCode) {
            case 332:
                // Empty arrays mean the request was cancelled and are treated as a refusal,
                // showing the need-permission toast.
                if (grantResults.length > 0 && PermissionUtils.allGranted(grantResults)) {
                    startGpsUpdates();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.need_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // ignored
                break;
        }
    }

    @Override
    public void onGpsData(GpsData gpsData) {
        final String coords = gpsData.getCoords() == null ?
                getString(R.string.gps_isnt_available) : gpsData.getCoords();
        // Only coords and altitude get a fallback text when null; latitude, longitude and
        // horizontal accuracy are shown as returned.
        gpsTitle.setText(coords);
        latit.setText(gpsData.getLatitude());
        longit.setText(gpsData.getLongitude());
        horizontal.setText(gpsData.getHorizontalAccuracy());

        final String alt = gpsData.getAltitude() == null ?
                getString(R.string.not_available) : gpsData.getAltitude();
        altitude.setText(alt);
    }

    @Override
    public void onGpsStatus(int status) {
        final Drawable icon;
        switch (status) {
            // Three states: TEMPORARILY_UNAVAILABLE shows the searching icon, AVAILABLE the on
            // icon, and OUT_OF_SERVICE or any other value the off icon, where CompassFragment
            // distinguishes only two.
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                icon = gpsSearching;
                break;
            case LocationProvider.AVAILABLE:
                icon = gpsOn;
                break;
            default:
                icon = gpsOff;
                break;
        }
        gpsBtn.setImageDrawable(icon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        timber.log.Timber.d("GPS_RESULT %s", resultCode);
        // 873 is the request code of the location settings resolution, which is only logged
        if (requestCode != 873) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMagneticField(int field) {
        // A field of 48 shows as "48" followed by a space and the strength symbol string.
        final String text = String.valueOf(field) + " " + stengthSymbol;
        strength.setText(text);
    }

    @Override
    public void onAccelerometerAccuracy(int accuracy) {
        // Accelerometer and magnetic accuracy share the mapping in signalDrawable, so changing it
        // changes both icons.
        acceletometer.setImageDrawable(signalDrawable(accuracy));
    }

    @Override
    public void onMagneticAccuracy(int accuracy) {
        magnetic.setImageDrawable(signalDrawable(accuracy));
    }

    /**
     * Unreliable, low and high accuracy map directly; medium and any other value fall to signal2.
     */
    private Drawable signalDrawable(int accuracy) {
        final Drawable icon;
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                icon = signal0;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                icon = signal1;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                icon = signal3;
                break;
            default:
                icon = signal2;
                break;
        }
        return icon;
    }

    @Override
    public void showGpsDialog(ResolvableApiException exception) {
        try {
            // 873 ties this launch to the check in onActivityResult; if the resolution intent
            // cannot be sent, the error is only logged and no dialog appears.
            exception.startResolutionForResult(getActivity(), 873);
        } catch (IntentSender.SendIntentException e) {
            timber.log.Timber.e(e);
        }
    }
}
