/*
 * Drives a Waterfall with Fake networks and checks the outcome through what they record. Each fake
 * answers its load with fill or no fill after a set delay. The listener and the fakes fill loaded
 * (each load in the order it starts), ready and shown (fills reported or shown), and the noFills
 * and opened counts. The load tests poll real time with await, because the delayed answers arrive
 * on RxJava scheduler threads; runMain then lets Robolectric's paused main looper run what those
 * threads posted. The parsing tests build waterfalls from JSON through WaterfallDeserializer and
 * check which items survive, their positions, and how parsed networks load and show.
 */
package com.rennetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.rennetec.network.AdResult;
import com.rennetec.network.NetworkAd;
import com.rennetec.stub.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** The waterfall's load order, fill rules, reload and no fill; the reply's parsing. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /**
     * These are thread-safe lists because the delayed load answers and the listener calls can come
     * from threads other than the test's.
     */
    private final List<NetworkAd> loaded = new CopyOnWriteArrayList<>();
    private final List<NetworkAd> ready = new CopyOnWriteArrayList<>();
    private final List<NetworkAd> shown = new CopyOnWriteArrayList<>();
    private final AtomicInteger noFills = new AtomicInteger();
    private final AtomicInteger opened = new AtomicInteger();

    /**
     * The listener records only readiness, no fill and opens, and ignores the other callbacks, so
     * no test can assert anything about clicks, closes or failures.
     */
    private final AdListener2 listener = new AdListener2() {
        @Override public void onAdReady(NetworkAd ad) { ready.add(ad); }
        @Override public void onNoFill() { noFills.incrementAndGet(); }
        @Override public void onAdOpened(NetworkAd ad) { opened.incrementAndGet(); }
        @Override public void onAdClicked(NetworkAd ad) {}
        @Override public void onAdClosed(NetworkAd ad) {}
        @Override public void onAdFailed() {}
    };

    /** A network whose load answers fill or no fill after a delay. */
    private class Fake extends NetworkAd<Object> {
        /**
         * These hold the answer that every load of this fake gives and how long it waits before
         * giving it.
         */
        final boolean fill;
        final long delayMs;

        Fake(Waterfall waterfall, int position, int priority, boolean fill, long delayMs) {
            this.fill = fill;
            this.delayMs = delayMs;
            setPosition(position);
            setPriority(priority);
            setType("fake" + position);
            // The fake adds itself here, so it is in the waterfall as soon as it is built.
            // Construction order therefore need not match position or priority.
            waterfall.add(this);
        }

        @Override public Observable<AdResult> load(Bundle options) {
            // The load is recorded when load is called, before the delay, so loaded shows the
            // order loads start rather than the order their answers return.
            loaded.add(this);
            return Observable.just(new AdResult(this, fill)).delay(delayMs, TimeUnit.MILLISECONDS);
        }

        @Override public void show() { shown.add(this); }
    }

    private Waterfall waterfall() {
        Waterfall waterfall = new Waterfall(new SocketClient(), false);
        waterfall.setListener(listener);
        return waterfall;
    }

    /**
     * This polls up to 300 times at 10 ms intervals, about 3 s of real time, then fails unless the
     * condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the load threads post to the main looper, then runs it for ms of its clock. */
    private static void runMain(long ms) throws InterruptedException {
        // The real-time sleep comes first because idleFor only runs work already queued on the
        // main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test public void groupsRunByAscendingPriorityAndAFillWaitsForEarlierPositions() throws Exception {
        Waterfall waterfall = waterfall();
        Fake last = new Fake(waterfall, 3, 9, true, 0);
        Fake early = new Fake(waterfall, 2, 4, true, 0);
        Fake first = new Fake(waterfall, 0, 1, false, 0);
        Fake slow = new Fake(waterfall, 1, 4, true, 200);
        waterfall.load(false, null);
        // Trace: priority 1 holds only first, at position 0, which has no fill. Priority 4 then
        // loads early (position 2), which fills at once, and slow (position 1), which fills after
        // 200 ms.
        await(() -> !ready.isEmpty() && !waterfall.getLoading());
        // This leaves extra time for any late callback or stray load to show up before the checks.
        Thread.sleep(100);
        // priority 1 without a fill, then priority 4, whose position 1 is the one reported; 9 never runs
        assertSame(first, loaded.get(0));
        // The three loads are first, early and slow.
        assertEquals(3, loaded.size());
        assertFalse(loaded.contains(last));
        // early filled first but has to wait for slow at the earlier position, so only slow is
        // reported.
        assertEquals(List.of(slow), ready);
        assertEquals(0, noFills.get());
    }

    @Test public void noFillEndsInOnNoFillAndALoadAskedMeanwhileRunsOnce() throws Exception {
        Waterfall waterfall = waterfall();
        // Each fake answers no fill after 100 ms, so one pass runs two groups one after the other.
        new Fake(waterfall, 0, 1, false, 100);
        new Fake(waterfall, 1, 2, false, 100);
        waterfall.load(false, null);
        waterfall.load(false, null);
        waterfall.load(false, null);
        // Three load calls give two passes: the first runs at once, and the two asked while it
        // runs collapse into one more.
        await(() -> noFills.get() == 2);
        // This waits past the time a third pass would take, so an extra onNoFill or load would be
        // counted.
        Thread.sleep(300);
        assertEquals(2, noFills.get());
        // Two loads per pass over two passes make four.
        assertEquals(4, loaded.size());
        assertTrue(ready.isEmpty());
    }

    @Test public void aPassKeepsLoadingAndShowOnReadyUntilItsLastGroupEnds() throws Exception {
        Waterfall waterfall = waterfall();
        Fake first = new Fake(waterfall, 0, 1, false, 0);
        Fake second = new Fake(waterfall, 1, 2, true, 300);
        // With show on ready, the first pass shows its fill; the replayed pass below is checked
        // against that.
        waterfall.setShowOnReady(true);
        waterfall.load(false, null);
        // By this point the first group's no fill has come back and the second group's 300 ms load
        // is running.
        await(() -> loaded.size() == 2);
        // the second group runs: a load asked now waits for the pass to end
        assertTrue(waterfall.getLoading());
        waterfall.load(false, null);
        // The load asked mid-pass has not started a new load yet.
        assertEquals(2, loaded.size());
        await(() -> ready.size() == 1 && !waterfall.getLoading());
        // This lets the main looper run the show that the first pass posted.
        runMain(0);
        // the first pass showed the second group's fill, the replayed one only reported it ready
        assertEquals(List.of(second), shown);
        assertEquals(List.of(first, second, first, second), loaded);
    }

    /**
     * Every parsing test uses the same Gson setup: the deserializer gets an activity, a fresh
     * SocketClient, fixed package and key strings, and the recording listener.
     */
    private Waterfall parse(String json) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return new GsonBuilder()
                .registerTypeAdapter(Waterfall.class,
                        new Waterfall.WaterfallDeserializer(activity, new SocketClient(), "pkg", "key", listener))
                .create().fromJson(json, Waterfall.class);
    }

    @Test public void deserializerFatalErrorIsEmptyAndSkippedItemsClosePositionsUp() {
        Waterfall fatal = parse("{'waterfall': {'status': 'error', 'msg': 'bad key', 'isFatalError': true}}");
        assertTrue(fatal.isEmpty());
        // The test expects a ttl of 15 for a fatal error reply.
        assertEquals(15, fatal.getTtl());

        Waterfall waterfall = parse("{'waterfall': {'status': 'success', 'waterfallId': 'w', 'ttl': 60, 'items': ["
                + "{'type': 'facebook', 'position': 0, 'placementId': 'p'},"
                + "{'type': 'nosuch', 'position': 1},"
                + "{'type': 'facebook', 'position': 2},"  // broken: no placementId
                + "{'type': 'applovin', 'position': 3},"
                + "{'type': 'startapp', 'position': 5}]}}");
        // Each item is written as its position followed by its type, so the string shows both
        // which items survived and how they were renumbered.
        StringBuilder items = new StringBuilder();
        for (NetworkAd ad : waterfall) items.append(ad.getPosition()).append(ad.getType()).append(' ');
        // The unknown type and the facebook item without a placementId are dropped, and the rest
        // close up: applovin moves from position 3 to 1 and startapp from 5 to 2.
        assertEquals("0facebook 1applovin 2startapp ", items.toString());
    }

    @Test public void moPubLoadsRightAfterParsing() throws Exception {
        Waterfall waterfall = parse("{'waterfall': {'status': 'success', 'waterfallId': 'w', 'ttl': 60, 'items': ["
                + "{'type': 'mopub', 'position': 0, 'portraitAdUnitId': 'p', 'landscapeAdUnitId': 'l'}]}}");
        waterfall.load(false, null);
        // One load time on the main-looper clock is enough for the parsed mopub item's fill to
        // reach onAdReady.
        runMain(AdNetworks.LOAD_MS);
        assertEquals(List.of(waterfall.get(0)), ready);
    }

    @Test public void unityAdsShowsOnlyWhenAsked() throws Exception {
        Waterfall waterfall = parse("{'waterfall': {'status': 'success', 'waterfallId': 'w', 'ttl': 60, 'items': ["
                + "{'type': 'unityads', 'position': 0, 'gameId': 'g', 'placementId': 'video'}]}}");
        // asked before the SDK is initialized: the fill is shown
        waterfall.load(true, null);
        // The first run lets the load finish, and the second runs the show it posts.
        runMain(AdNetworks.LOAD_MS);
        runMain(0);
        assertEquals(1, opened.get());
        // asked while that ad is open: the next fill is only reported ready, and stays unshown
        waterfall.load(false, null);
        // Twice the show time gives the second load room to finish and gives any show it might
        // post a chance to open.
        runMain(AdNetworks.SHOW_MS * 2);
        assertEquals(List.of(waterfall.get(0)), ready);
        assertEquals(1, opened.get());
    }
}
