/*
 * Shows the compass screen, rendering azimuth, direction and GPS callbacks as a rotated needle,
 * two labels, a coordinate text and a status icon. Once location permission is granted, it starts
 * GPS updates through the presenter. ButterKnife fills the view, colour and drawable fields in
 * onCreateView and clears the view fields in onDestroyView, so the callbacks that touch views
 * depend on running between those two calls. Clicking the GPS icon asks for fine location with
 * request code 312, and the answer comes back in onRequestPermissionsResult.
 */
package tap.truecompass.presentation.compass.ui;

import android.graphics.drawable.Drawable;
import android.location.LocationProvider;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Arrays;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.models.GpsData;
import tap.truecompass.permission.PermissionUtils;
import tap.truecompass.presentation.base.ProgressFragment;
import tap.truecompass.presentation.compass.callbacks.CompassListener;
import tap.truecompass.presentation.compass.presenter.CompassPresenter;

public class CompassFragment extends ProgressFragment implements CompassListener {

    CompassPresenter presenter;

    @BindView(R.id.compassView)
    CompassCompatView compass;
    @BindView(R.id.direct)
    TextView direct;
    @BindView(R.id.degree)
    TextView degree;
    @BindView(R.id.gps_status_icon)
    ImageView gpsBtn;
    @BindView(R.id.gps_status_text)
    TextView gpsCoords;
    @BindColor(R.color.colorActive)
    int colorActive;
    @BindColor(R.color.colorInactive)
    int colorInactive;

    private Unbinder unbinder;

    @BindDrawable(R.drawable.ic_gps_available)
    Drawable gpsActive;
    @BindDrawable(R.drawable.ic_gps_nonavailable)
    Drawable gpsInactive;

    /**
     * Arguments are set to an empty Bundle; no values are read from them here.
     */
    public static CompassFragment newInstance() {

        final CompassFragment f = new CompassFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public CompassPresenter getPresenter() {
        // Fetched from the application's compass component on every call rather than cached in the
        // presenter field.
        return AndroidApplication.getCompassComponent().compassPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmt_compass, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAzimuthDegree(int degree) {
        // The needle turns the opposite way to the heading: degree 90 gives 270, and degree 0
        // gives 360 rather than 0.
        compass.setNeedleAngle(360 - degree);
        this.degree.setText(String.valueOf(degree));
    }

    @Override
    public void onAzimuthDirect(int direct) {
        // The int overload of setText treats direct as a string resource id, so callers must pass
        // a valid resource id, not a number to print.
        this.direct.setText(direct);
    }

    @Override
    public void onGpsData(GpsData gpsData) {
        final String coords = gpsData.getCoords() == null ?
                getString(R.string.gps_isnt_available) : gpsData.getCoords();
        gpsCoords.setText(coords);
    }

    @Override
    public void onGpsStatus(int status) {
        final int color;
        final Drawable icon;
        // Only AVAILABLE counts as active; TEMPORARILY_UNAVAILABLE, OUT_OF_SERVICE and any other
        // value use the inactive colour and icon.
        switch (status) {
            case LocationProvider.AVAILABLE:
                color = colorActive;
                icon = gpsActive;
                break;
            default:
                color = colorInactive;
                icon = gpsInactive;
                break;
        }
        gpsBtn.setImageDrawable(icon);
        gpsCoords.setTextColor(color);
    }

    @OnClick
    public void onGpsClicked() {
        PermissionUtils.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                312, this::startGpsUpdates);
    }

    private void startGpsUpdates() {
        presenter.startFetching();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        timber.log.Timber.d("PERMISSIONS %s %s", grantResults.length, Arrays.toString(grantResults));
        switch (requestCode) {
            case 312:
                // Android delivers empty result arrays when the request is cancelled, so the
                // length check treats that as a refusal and shows the toast.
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
}
