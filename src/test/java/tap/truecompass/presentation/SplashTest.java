/*
 * Launches the app through Device against a local AdServer and follows the splash screen to its
 * end. Each test checks which activity is on screen, the splash's progress bar and the ad listener
 * events. The events come from a Timber tree planted for each test, which keeps log messages
 * starting with "AdListener/". setUp and tearDown start and stop the server, plant and uproot the
 * tree, and clear any forced ad failures.
 */
package tap.truecompass.presentation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.ironsource.mediationsdk.IronSource;
import com.rennetec.server.AdServer;
import com.rennetec.stub.AdNetworks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tap.truecompass.start.Device;
import timber.log.Timber;

/** The splash runs out or its ad closes into the compass; back leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final AdServer server = new AdServer(0);
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // substring(12) drops the 11-character prefix and the one character after it.
            if (message.startsWith("AdListener/")) events.add(message.substring(12));
        }
    };
    private Device device;

    @Before public void setUp() throws Exception {
        server.start();
        Timber.plant(tree);
        device = new Device();
    }

    @After public void tearDown() throws Exception {
        AdNetworks.setAllFailing(false);
        Timber.uproot(tree);
        server.shutdown();
    }

    private int progress() {
        return ((ProgressBar) device.find("loading")).getProgress();
    }

    @Test public void noFillSplashRunsOutIntoCompass() {
        // Every ad network is forced to fail, so the splash gets no ad.
        AdNetworks.setAllFailing(true);
        // IronSource's stand-in keeps one global ready ad from an earlier fill: use it up unseen
        IronSource.setInterstitialListener(null);
        IronSource.showInterstitial();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdNetworks.SHOW_MS));

        device.launch();
        device.waitMs(1000);
        assertTrue(device.activity() instanceof SplashActivity);
        // One second in, the bar has moved but not finished.
        assertTrue("progress " + progress(), progress() > 1 && progress() < 99);
        // This is long enough for the splash's own timer to run out.
        device.waitMs(6000);
        assertTrue(device.activity() instanceof MainActivity);
        assertEquals(0, ((ViewPager) device.find("pager")).getCurrentItem());
        assertEquals("[onAdFailed]", events.toString());
    }

    @Test public void adShowsOverSplashAndItsCloseOpensCompass() {
        device.launch();
        int lastProgress = 0;
        // The loop samples progress every 100 ms for at most 8 s and stops once the splash is
        // gone, so lastProgress is the last value seen on the splash.
        for (int i = 0; i < 80 && device.activity() instanceof SplashActivity; i++) {
            lastProgress = progress();
            device.waitMs(100);
        }
        assertTrue(device.activity() instanceof MainActivity);
        assertEquals("[onAdLoaded, onAdOpened, onAdClosed]", events.toString());
        // the compass came from the ad's close, well before the splash's own 6 s ran out
        assertTrue("splash progress " + lastProgress, lastProgress < 90);
        String received = server.received.toString();
        // The server must have received both a fill report and a show request.
        assertTrue(received, received.contains("\"fillReport\"") && received.contains("\"showAd\""));
    }

    @Test public void backOnSplashLeavesWithoutCompass() {
        device.launch();
        device.waitMs(300);
        Activity splash = device.activity();
        device.back();
        assertTrue(splash.isFinishing());
        assertNull(device.activity());
        // This waits past the splash's 6 s, so a late start of the compass would show up here.
        device.waitMs(6500);
        assertNull(device.activity());
    }

    @Test public void backOnMainLeaves() {
        Activity main = device.open(MainActivity.class).activity();
        device.back();
        assertTrue(main.isFinishing());
        assertNull(device.activity());
    }
}
