package com.rennetec;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.rennetec.network.AdResult;
import com.rennetec.network.NetworkAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** The waterfall's load order, fill rules, reload and no fill; the reply's parsing. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    private final List<NetworkAd> loaded = new CopyOnWriteArrayList<>();
    private final List<NetworkAd> ready = new CopyOnWriteArrayList<>();
    private final AtomicInteger noFills = new AtomicInteger();

    private final AdListener2 listener = new AdListener2() {
        @Override public void onAdReady(NetworkAd ad) { ready.add(ad); }
        @Override public void onNoFill() { noFills.incrementAndGet(); }
        @Override public void onAdOpened(NetworkAd ad) {}
        @Override public void onAdClicked(NetworkAd ad) {}
        @Override public void onAdClosed(NetworkAd ad) {}
        @Override public void onAdFailed() {}
    };

    /** A network whose load answers fill or no fill after a delay. */
    private class Fake extends NetworkAd<Object> {
        final boolean fill;
        final long delayMs;

        Fake(Waterfall waterfall, int position, int priority, boolean fill, long delayMs) {
            this.fill = fill;
            this.delayMs = delayMs;
            setPosition(position);
            setPriority(priority);
            setType("fake" + position);
            waterfall.add(this);
        }

        @Override public Observable<AdResult> load(Bundle options) {
            loaded.add(this);
            return Observable.just(new AdResult(this, fill)).delay(delayMs, TimeUnit.MILLISECONDS);
        }

        @Override public void show() {}
    }

    private Waterfall waterfall() {
        Waterfall waterfall = new Waterfall(new SocketClient(), false);
        waterfall.setListener(listener);
        return waterfall;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test public void groupsRunByAscendingPriorityAndAFillWaitsForEarlierPositions() throws Exception {
        Waterfall waterfall = waterfall();
        Fake last = new Fake(waterfall, 3, 9, true, 0);
        Fake early = new Fake(waterfall, 2, 4, true, 0);
        Fake first = new Fake(waterfall, 0, 1, false, 0);
        Fake slow = new Fake(waterfall, 1, 4, true, 200);
        waterfall.load(false, null);
        await(() -> !ready.isEmpty() && !waterfall.getLoading());
        Thread.sleep(100);
        // priority 1 without a fill, then priority 4, whose position 1 is the one reported; 9 never runs
        assertSame(first, loaded.get(0));
        assertEquals(3, loaded.size());
        assertFalse(loaded.contains(last));
        assertEquals(List.of(slow), ready);
        assertEquals(0, noFills.get());
    }

    @Test public void noFillEndsInOnNoFillAndALoadAskedMeanwhileRunsOnce() throws Exception {
        Waterfall waterfall = waterfall();
        new Fake(waterfall, 0, 1, false, 100);
        new Fake(waterfall, 1, 2, false, 100);
        waterfall.load(false, null);
        waterfall.load(false, null);
        waterfall.load(false, null);
        await(() -> noFills.get() == 2);
        Thread.sleep(300);
        assertEquals(2, noFills.get());
        assertEquals(4, loaded.size());
        assertTrue(ready.isEmpty());
    }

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
        assertEquals(15, fatal.getTtl());

        Waterfall waterfall = parse("{'waterfall': {'status': 'success', 'waterfallId': 'w', 'ttl': 60, 'items': ["
                + "{'type': 'facebook', 'position': 0, 'placementId': 'p'},"
                + "{'type': 'nosuch', 'position': 1},"
                + "{'type': 'facebook', 'position': 2},"  // broken: no placementId
                + "{'type': 'applovin', 'position': 3},"
                + "{'type': 'startapp', 'position': 5}]}}");
        StringBuilder items = new StringBuilder();
        for (NetworkAd ad : waterfall) items.append(ad.getPosition()).append(ad.getType()).append(' ');
        assertEquals("0facebook 1applovin 2startapp ", items.toString());
    }
}
