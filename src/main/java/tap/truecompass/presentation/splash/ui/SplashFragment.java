/*
 * Splash screen fragment: it inflates fmt_splash, binds the loading ProgressBar and shows each
 * percentage passed to updateProgress. The presenter field is not set here. SplashPresenterBinder
 * assigns it through getPresenter, which reads the presenter from the splash component of
 * AndroidApplication. Back presses are forwarded to that presenter.
 */
package tap.truecompass.presentation.splash.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.bus.BackPressedListener;
import tap.truecompass.presentation.base.ProgressFragment;
import tap.truecompass.presentation.splash.presenter.SplashPresenter;
import tap.truecompass.presentation.splash.view.SplashView;

public class SplashFragment extends ProgressFragment implements BackPressedListener, SplashView {

    /**
     * Package-private so that SplashPresenterBinder, in the same package, can assign it.
     * onBackPressed needs it to be set.
     */
    SplashPresenter presenter;
    private Unbinder unbinder;

    public static SplashFragment newInstance() {

        Bundle args = new Bundle();

        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.loading) ProgressBar loading;

    public SplashPresenter getPresenter() {
        return AndroidApplication.getSplashComponent().splashPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_splash, container, false);
        // The Unbinder is kept so that onDestroyView can clear the loading field. A second call to
        // unbind throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void updateProgress(int value) {
        // loading is null after onDestroyView, so this may run only while the view exists.
        loading.setProgress(value);
    }
}
