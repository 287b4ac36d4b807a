/*
 * Drives the splash screen: a timer reports progress percentages to the view for about six
 * seconds, and an ad already loaded by the static ad class may be shown meanwhile. When the timer
 * completes or fails, or the ad is closed, finishSplash navigates to "compass" once and releases
 * the timer. The presenter registers itself as ad listener in a() and unregisters in f().
 * releaseTimer also clears the splash component held by AndroidApplication, which is where
 * SplashFragment gets this presenter.
 */
package tap.truecompass.presentation.splash.presenter;

import com.a.a.e;
import com.rennetec.AdListener;
import com.rennetec.RenneTec;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.bus.Bus;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.presentation.splash.view.SplashView;

public class SplashPresenter extends e<SplashView> implements AdListener {

    private static final TimeUnit PROGRESS_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Not final, but TICK_COUNT is computed from it once at class load, so changing it later
     * leaves the tick count unchanged.
     */
    private static int DURATION_MS = 6000;
    /**
     * Integer division: 6000 / 33 = 181 ticks.
     */
    private static final int TICK_COUNT = DURATION_MS / 33;

    /**
     * Null until startProgress runs, and null again after releaseTimer disposes it.
     */
    private Disposable progressTimer;
    private final Bus navigator;
    private final MeasureCounter useCase;
    /**
     * Both flags are set together in finishSplash: finishing stops a second navigation, and
     * finished stops onAdLoaded from showing an ad after the splash has ended.
     */
    private boolean finished = false;
    private boolean finishing = false;

    @Inject
    public SplashPresenter(Bus navigator, MeasureCounter useCase) {
        this.navigator = navigator;
        this.useCase = useCase;
    }

    @Override
    protected void a() {
        super.a();
        // The listener is set before the isLoaded check, so an ad that finishes loading after the
        // check still arrives through onAdLoaded.
        RenneTec.setAdListener(this);
        if (RenneTec.isLoaded()) {
            RenneTec.showLoadedAd();
        }
        startProgress();
    }

    /**
     * The presenter is gone for good: the ad listener and the timer are released, so the timer can
     * no longer open "compass".
     */
    @Override
    public void f() {
        super.f();
        RenneTec.setAdListener(null);
        releaseTimer();
    }

    public void onBackPressed() {
        navigator.exit();
        releaseTimer();
    }

    public void startProgress() {
        // Emits tick indices 0 to 180, the first at once and then every 33 ms. Tick 90 gives 2970
        // ms, and 2970 / 6000 = 0.495 rounds to 50 percent; the last tick, 180, gives 5940 ms, or
        // 99 percent. observeOn delivers each value on the main thread, where the ProgressBar is
        // updated.
        progressTimer = Observable.intervalRange(0L, TICK_COUNT, 0L, 33L, PROGRESS_UNIT)
                .map(t -> 33L * t)    // Tick index to elapsed milliseconds
                .map(t -> t / (double) DURATION_MS)
                .map(t -> (int) Math.round(100 * t))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showProgress, this::onError, this::onProgressComplete);
    }

    private void showProgress(int percent) {
        c().updateProgress(percent);
    }

    private void onProgressComplete() {
        // The last tick stops at 99, so completion sets 100 itself.
        c().updateProgress(100);
        finishSplash();
    }

    private void onError(Throwable error) {
        Timber.e(error);
        finishSplash();
    }

    /**
     * Reached from timer completion, timer error and ad close. Only the first call navigates, for
     * example when the ad closes after the timer has already completed.
     */
    private void finishSplash() {
        if (!finishing) {
            finishing = true;
            finished = true;
            navigator.navigateTo("compass");
            releaseTimer();
        }
    }
    private void releaseTimer() {
        // The splash component is cleared on every call, even when the timer is already null or
        // disposed.
        AndroidApplication.clearSplashComponent();
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
            progressTimer = null;
        }
    }

    @Override
    public void onAdLoaded() {
        Timber.d("AdListener/ onAdLoaded");
        // finished is set only in finishSplash, so an ad that loads after navigation is not shown.
        if (!finished) {
            c().updateProgress(100);
            RenneTec.showLoadedAd();
        }
    }

    @Override
    public void onAdFailed() {
        Timber.d("AdListener/ onAdFailed");
    }

    @Override
    public void onAdOpened() {
        Timber.d("AdListener/ onAdOpened");
    }

    @Override
    public void onAdClicked() {
        Timber.d("AdListener/ onAdClicked");
    }

    @Override
    public void onAdClosed() {
        Timber.d("AdListener/ onAdClosed");
        // Closing the ad ends the splash even while the timer is still running.
        finishSplash();
    }
}
