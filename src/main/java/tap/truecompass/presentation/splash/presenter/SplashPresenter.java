package tap.truecompass.presentation.splash.presenter;

import com.a.a.e;
import com.rennetec.AdListener;
import com.rennetec.RenneTec;

import d.a.a_2;
import io.reactivex.b.b_2;
import io.reactivex.c_2;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.bus.Bus;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.presentation.splash.view.SplashView;

/**
 * Splash presenter: shows a progress bar and moves on to "compass" when the progress ends, fails,
 * or a shown ad is closed.
 */
public class SplashPresenter extends e<SplashView> implements AdListener {

    private static final TimeUnit PROGRESS_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Not final, but TICK_PERIOD_MS is computed from it once at class load, so changing it later
     * leaves the tick period unchanged.
     */
    private static int DURATION_MS = 6000;
    /**
     * Integer division: 6000 / 33 = 181 ms.
     */
    private static final int TICK_PERIOD_MS = DURATION_MS / 33;

    private b_2 progressTimer;
    private final Bus navigator;
    private final MeasureCounter useCase;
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
        // The listener is set before the loaded check so that an ad finishing its load afterwards
        // still reaches onAdLoaded.
        RenneTec.setAdListener(this);
        if (RenneTec.isLoaded()) {
            RenneTec.showLoadedAd();
        }
        startProgress();
    }

    @Override
    public void f() {
        super.f();
    }

    /**
     * Releases the timer without calling finishSplash, so "compass" is not opened on this path.
     */
    public void onBackPressed() {
        navigator.b();
        releaseTimer();
    }

    public void startProgress() {
        // Each tick index is scaled to a percent. For example, tick 10 gives 330 ms, 330 / 6000 =
        // 0.055, and that rounds to 6.
        progressTimer = c_2.a(0L, TICK_PERIOD_MS, 0L, 33L, PROGRESS_UNIT)
                .c(t -> 33L * t)    // Tick index to elapsed milliseconds
                .c(t -> t / (double) DURATION_MS)
                .c(t -> (int) Math.round(100 * t))
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(this::showProgress, this::onError, this::onProgressComplete);
    }

    private void showProgress(int percent) {
        c().updateProgress(percent);
    }

    /**
     * Forces 100 because the last tick's rounded value can be lower.
     */
    private void onProgressComplete() {
        c().updateProgress(100);
        finishSplash();
    }

    private void onError(Throwable error) {
        a_2.a(error);
        finishSplash();
    }

    /**
     * Completion, error and ad close can each arrive. The flag makes navigation happen only once.
     */
    private void finishSplash() {
        if (!finishing) {
            finishing = true;
            finished = true;
            navigator.a("compass");
            releaseTimer();
        }
    }
    private void releaseTimer() {
        AndroidApplication.clearAnalyticsComponent();
        // Disposes the timer only while it is live. An already disposed timer keeps its reference.
        if (progressTimer != null && !progressTimer.b()) {
            progressTimer.a();
            progressTimer = null;
        }
    }

    @Override
    public void onAdLoaded() {
        a_2.a("AdListener/ onAdLoaded");
        // After finishing, a late ad load is ignored, so no ad shows over the next screen.
        if (!finished) {
            c().updateProgress(100);
            RenneTec.showLoadedAd();
        }
    }

    @Override
    public void onAdFailed() {
        a_2.a("AdListener/ onAdFailed");
    }

    @Override
    public void onAdOpened() {
        a_2.a("AdListener/ onAdOpened");
    }

    @Override
    public void onAdClicked() {
        a_2.a("AdListener/ onAdClicked");
    }

    @Override
    public void onAdClosed() {
        a_2.a("AdListener/ onAdClosed");
        finishSplash();
    }
}
