/*
 * Loads an ordered list of ad network adapters for one placement and picks the lowest position
 * that fills. It then either shows that ad or tells the listener it is ready. Results land in an
 * array indexed by adapter position, and a shared cursor (watchStep) moves past failures, so a
 * later position wins only once every earlier one has failed. With priority grouping on, groups
 * load one after another in ascending priority and share that array and cursor. Completed groups
 * or passes send a fill report over the socket, and each show first sends a per-show report. The
 * nested deserializer builds the list from JSON and renumbers positions to 0..n-1, which the load
 * code relies on for indexing.
 */
package com.rennetec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennetec.network.AdResult;
import com.rennetec.network.AmazonAd;
import com.rennetec.network.ApplovinAd;
import com.rennetec.network.ChartboostAd;
import com.rennetec.network.FacebookAd;
import com.rennetec.network.FlurryAd;
import com.rennetec.network.InmobiAd;
import com.rennetec.network.IronSourceAd;
import com.rennetec.network.MoPubInterstitialAdapter;
import com.rennetec.network.NetworkAd;
import com.rennetec.network.StartAppAd;
import com.rennetec.network.UnityAdsAdapter;
import com.rennetec.network.doubleduck.DfpAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List order is waterfall order: after parsing, each adapter's position equals its index, and both
 * load paths and the show fallback index by position. Load state lives in plain fields shared by
 * the synchronized entry points and by callbacks that run on computation threads.
 */
class Waterfall extends ArrayList<NetworkAd> {

    private static String TAG = "Waterfall";
    private String placementKey;
    private String appKey;
    private SocketClient socket;
    /**
     * True from the start of a pass until it ends; while set, load() only records a replay request
     * instead of starting a second pass.
     */
    private boolean loading = false;
    /**
     * Set when load() is refused during a pass; the ending pass clears it and starts exactly one
     * new load.
     */
    private boolean reloadPending = false;
    /**
     * Holds the forceShow of the most recent refused load, so refused calls with true and then
     * false replay with false.
     */
    private boolean reloadForced = false;
    /**
     * When set before a result becomes ready, the first ready ad is shown instead of being
     * reported through onAdReady; cleared when the pass ends.
     */
    private boolean showOnReady = false;
    /**
     * Per-show report built when a pass decides to show an ad; showAd sends it before displaying
     * the ad, and it is null again once sent or after a failed send.
     */
    private JSONObject trueCpmReport;
    /**
     * Only the two-argument constructor sets this; the other constructor leaves it false.
     */
    private boolean testMode = false;


    /**
     * When true, which is the default, load() runs groups of equal priority one after another
     * instead of requesting every adapter at once.
     */
    private boolean priorityEnabled = true;
    private AdListener2 listener;
    private String waterfallId;

    /**
     * Per-adapter limit: a network with no result within this many seconds counts as a failed
     * result, and the pass goes on.
     */
    private int timeoutSeconds = 10;

    public boolean getTestMode() {
        return testMode;
    }

    /**
     * Leaves appKey, placementKey and waterfallId null and ttl at 0.
     */
    public Waterfall(SocketClient socket, boolean testMode) {

        this.socket = socket;
        this.testMode = testMode;

    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setPriorityEnabled(boolean enabled) {
        this.priorityEnabled = enabled;
    }

    /**
     * The slot array is sized by the whole list, not by one group, and the cursor starts at
     * position 0; both are kept across every group, so a success stored by an earlier group still
     * counts when a later group completes.
     */
    public synchronized void loadByPriority(final boolean forceShow, final Bundle onwardRequestExtraData) {

        Map<Integer, List<NetworkAd>> groups = groupByPriority();
        Iterator<List<NetworkAd>> iterator;
        iterator = groups.values().iterator();

        final AtomicInteger watchStep = new AtomicInteger();

        final int count = this.size();
        final AdResult[] adResults = new AdResult[this.size()];

        loadGroups(iterator, adResults, watchStep, count, forceShow, onwardRequestExtraData);

    }

    /**
     * Runs one group, and its completion callback runs the next one, so groups load strictly in
     * sequence; an exhausted iterator means every group failed, and the listener gets onNoFill.
     */
    private void loadGroups(Iterator<List<NetworkAd>> iterator, final AdResult[] adResults, final AtomicInteger watchStep, final int count, final boolean forceShow, final Bundle onwardRequestExtraData) {

        if (!iterator.hasNext()) {
            timber.log.Timber.tag(TAG).d("No fill for you ;)");
            if (listener != null) {
                listener.onNoFill();
            }
            return;
        }

        List<NetworkAd> currentGroup = iterator.next();

        StringBuilder builder = new StringBuilder();
        builder.append("New group:\n");
        for (NetworkAd adapter : currentGroup) {
            builder.append("\t" + adapter.getType() + "\n");
        }

        timber.log.Timber.tag(TAG).e(builder.toString());

        // Requests for this group get null extras; onwardRequestExtraData is only passed on to the
        // next group and to the replayed load.
        requestAll(currentGroup, null)
                .doOnNext(new Consumer<AdResult>() {
                    @Override
                    public void accept(final AdResult adResult) throws Exception {
                        // Results arrive in completion order, not position order, so each one
                        // waits in its position's slot until the cursor reaches it.
                        final int position = adResult.getAdapter().getPosition();

                        if (position < 0 || position > count) {
                            return;
                        }

                        adResults[position] = adResult;

                        timber.log.Timber.tag(TAG).d(adResults[position].getAdapter().getType() + " " + adResults[position].isSuccess());

                        // Only the result at the cursor can decide the pass. Example: positions 0
                        // and 2 are in the first group and 1 is in the second. Position 0 fails,
                        // the cursor moves to 1 and stops at the empty slot, and 2 succeeds and
                        // waits. When 1 later fails, the cursor moves to 2 and finds the stored
                        // success.
                        if (position == watchStep.get()) {
                            if (adResult.isSuccess()) {
                                timber.log.Timber.tag(TAG).d("OnAdReady " + adResults[watchStep.get()].getAdapter().getType());
                                // Readiness becomes an immediate show here; the show report is
                                // built first so that showAd can send it.
                                if (showOnReady || forceShow) {
                                    trueCpmReport = buildShowReport(adResults[watchStep.get()]);
                                    showAd(adResults[watchStep.get()].getAdapter());
                                } else {
                                    if (listener != null) {
                                        listener.onAdReady(adResults[watchStep.get()].getAdapter());
                                    }
                                }
                            } else {
                                // Move on to the next result that has already arrived, stopping at the first gap
                                while ((watchStep.incrementAndGet() < count) && adResults[watchStep.get()] != null) {
                                    // The first stored success after the failed cursor wins, and
                                    // the return leaves the cursor on it. If the loop runs off the
                                    // end, the cursor equals count, which the completion check
                                    // reads as no fill.
                                    if (adResults[watchStep.get()].isSuccess()) {
                                        timber.log.Timber.tag(TAG).d("OnAdReady(Chain) " + adResults[watchStep.get()].getAdapter().getType());
                                        if (showOnReady || forceShow) {
                                            trueCpmReport = buildShowReport(adResults[watchStep.get()]);
                                            showAd(adResults[watchStep.get()].getAdapter());
                                        } else {
                                            if (listener != null) {
                                                listener.onAdReady(adResults[watchStep.get()].getAdapter());
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }).doOnComplete(new Action() {

            @Override
            public void run() throws Exception {

                // No fill means the list is empty, the cursor ran past the end, or the cursor's
                // slot is empty or failed; an empty slot means that position belongs to a later
                // group.
                boolean noFill = count < 1 || watchStep.get() >= count || adResults[watchStep.get()] == null || !adResults[watchStep.get()].isSuccess();
                // The pass, with its loading and showOnReady flags, goes on while a next group runs.
                boolean passEnds = !noFill || !iterator.hasNext();

                // The flags are cleared before the replay below; otherwise load() would see
                // loading still set and only mark another replay.
                if (passEnds) {
                    Waterfall.this.loading = false;
                    Waterfall.this.showOnReady = false;
                }

                // Starts the next group or, when none is left, calls onNoFill.
                if (noFill) {
                    loadGroups(iterator, adResults, watchStep, count, forceShow, onwardRequestExtraData);
                }

                // A load that was refused while this pass ran is replayed when it ends, once, with
                // the forceShow value from the latest refused request; reloadForced is reset only
                // after the new pass has been started.
                if (passEnds && reloadPending) {
                    reloadPending = false;
                    load(reloadForced, onwardRequestExtraData);
                    reloadForced = false;
                }

                // Sent after every completed group, not once per pass; because the slots are
                // shared, each report repeats the results of earlier groups.
                reportFill(adResults);
            }
        }).subscribe();

    }

    /**
     * TreeMap keeps groups in ascending priority value, so priority 0 runs before 1, and adapters
     * within a group keep their list order.
     */
    private synchronized Map<Integer, List<NetworkAd>> groupByPriority() {
        Map<Integer, List<NetworkAd>> map = new TreeMap<>();
        for (NetworkAd adapter : this) {

            if (map.get(adapter.getPriority()) == null) {
                map.put(adapter.getPriority(), new ArrayList<NetworkAd>());
            }

            map.get(adapter.getPriority()).add(adapter);

        }

        return map;
    }

    /**
     * Requests every adapter in the list at once, each load on a computation thread. A timeout or
     * error becomes a failed AdResult for that adapter, so one network's failure does not end the
     * stream. Results are emitted as they finish, and the stream completes after all have
     * reported.
     */
    public Observable<AdResult> requestAll(final List<NetworkAd> networks, final Bundle extraData) {

        return Observable.range(0, networks.size())
                .flatMap(new Function<Integer, Observable<AdResult>>() {
                    @Override
                    public Observable<AdResult> apply(final Integer integer) throws Exception {
                        return networks.get(integer)

                                .load(extraData)

                                .timeout(timeoutSeconds, TimeUnit.SECONDS)

                                .onErrorReturnItem(new AdResult(networks.get(integer), false))
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<AdResult, AdResult>() {
                                    @Override
                                    public AdResult apply(AdResult adResult) throws Exception {
                                        return adResult;
                                    }
                                });
                    }
                });

    }

    /**
     * A call made during a pass is not queued per call: only the latest forceShow is kept, and a
     * single replay happens when the pass ends.
     */
    public synchronized void load(final boolean forceShow, final Bundle onwardRequestExtraData) {

        if (this.loading) {
            reloadPending = true;
            reloadForced = forceShow;
            return;
        }

        this.loading = true;

        timber.log.Timber.tag(TAG).d("Load request");

        if (priorityEnabled) {
            loadByPriority(forceShow, onwardRequestExtraData);
        } else {
            // Unprioritized pass: all adapters are requested at once and share one slot array and
            // cursor, with the same cursor rules as the grouped path.
            final int count = this.size();

            final AtomicInteger watchStep = new AtomicInteger();
            final AdResult[] adResults = new AdResult[count];

            Observable.range(0, count)
                    .flatMap(new Function<Integer, Observable<AdResult>>() {
                        @Override
                        public Observable<AdResult> apply(final Integer integer) throws Exception {
                            return Waterfall.this.get(integer)

                                    .load(onwardRequestExtraData)

                                    .timeout(timeoutSeconds, TimeUnit.SECONDS)

                                    .onErrorReturnItem(new AdResult(Waterfall.this.get(integer), false))
                                    .subscribeOn(Schedulers.computation())
                                    .map(new Function<AdResult, AdResult>() {
                                        @Override
                                        public AdResult apply(AdResult adResult) throws Exception {
                                            return adResult;
                                        }
                                    });
                        }
                    })
                    .doOnNext(new Consumer<AdResult>() {
                        @Override
                        public void accept(final AdResult adResult) throws Exception {
                            // The slot index is the adapter's position, which equals its list
                            // index after parsing.
                            int position = adResult.getAdapter().getPosition();

                            if (position < 0 || position > count) {
                                return;
                            }

                            adResults[position] = adResult;

                            timber.log.Timber.tag(TAG).d(adResults[position].getAdapter().getType() + " " + adResults[position].isSuccess());

                            if (position == watchStep.get()) {
                                if (adResult.isSuccess()) {
                                    timber.log.Timber.tag(TAG).d("OnAdReady " + adResults[watchStep.get()].getAdapter().getType());
                                    if (showOnReady || forceShow) {
                                        trueCpmReport = buildShowReport(adResults[watchStep.get()]);
                                        showAd(adResults[watchStep.get()].getAdapter());
                                    } else {
                                        if (listener != null) {
                                            listener.onAdReady(adResults[watchStep.get()].getAdapter());
                                        }
                                    }
                                } else {
                                    // Move on to the next result that has already arrived, stopping at the first gap
                                    while ((watchStep.incrementAndGet() < count) && adResults[watchStep.get()] != null) {
                                        if (adResults[watchStep.get()].isSuccess()) {
                                            timber.log.Timber.tag(TAG).d("OnAdReady(Chain) " + adResults[watchStep.get()].getAdapter().getType());
                                            if (showOnReady || forceShow) {
                                                trueCpmReport = buildShowReport(adResults[watchStep.get()]);
                                                showAd(adResults[watchStep.get()].getAdapter());
                                            } else {
                                                if (listener != null) {
                                                    listener.onAdReady(adResults[watchStep.get()].getAdapter());
                                                }
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Logs only the message of an error that ends this stream.
                            timber.log.Timber.tag(TAG).e(throwable.getMessage());
                            return;
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {

                            // There is no next group here, so the pass always ends at this point,
                            // and the flags are cleared before the replay check.
                            Waterfall.this.loading = false;
                            Waterfall.this.showOnReady = false;

                            // Same no-fill test as the grouped path, but checked once for the
                            // whole pass.
                            if (count < 1 || watchStep.get() >= count || adResults[watchStep.get()] == null || !adResults[watchStep.get()].isSuccess()) {
                                timber.log.Timber.tag(TAG).d("No fill for you ;)");
                                if (listener != null) {
                                    listener.onNoFill();
                                }
                            }

                            if (reloadPending) {
                                reloadPending = false;
                                load(reloadForced, onwardRequestExtraData);
                                reloadForced = false;
                            }

                            // Sent once for this pass, with every slot that reported.
                            reportFill(adResults);
                        }
                    })
                    .subscribe();

        }

    }

    /**
     * Builds the report on a background scheduler and sends it over a new socket connection, which
     * is closed right after the send. Slots of positions that have not reported yet are left out.
     */
    private void reportFill(final AdResult[] adResults) {

        timber.log.Timber.tag(TAG).d("Report");

        final JSONObject object = new JSONObject();

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    object.put("type", "fillReport");
                    object.put("sdkVersion", 6);
                    JSONArray array = new JSONArray();
                    for (AdResult result : adResults) {
                        if (result == null) continue;

                        JSONObject item = new JSONObject();
                        item.put("type", result.getAdapter().getType());
                        item.put("position", result.getAdapter().getPosition());
                        item.put("fill", result.isSuccess());
                        item.put("tag", result.getAdapter().getTag());
                        // extra is added only when the adapter has extras, so the key is absent
                        // rather than null.
                        if (result.getAdapter().getExtras() != null) {
                            item.put("extra", result.getAdapter().getExtras());
                        }
                        array.put(item);
                    }
                    object.put("items", array);

                    timber.log.Timber.tag(TAG).d(object.toString());

                    // Each report opens its own connection, and the send happens in the onOpen
                    // callback.
                    socket.connect(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, final Response response) {
                            super.onOpen(webSocket, response);
                            try {
                                webSocket.send(object.toString());
                            } catch (Exception e) {
                            }

                            // Code 1000 is the WebSocket normal-closure code; the socket is closed
                            // whether or not the send threw.
                            webSocket.close(1000, null);
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            webSocket.close(1000, null);
                        }
                    });

                } catch (Exception e) {
                }
                // Emitted even when building the report or connecting threw, since those
                // exceptions are swallowed above.
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .subscribe();

    }

    /**
     * appKey fills both package and apiToken. A JSON error is printed, and the partly built object
     * is still returned.
     */
    private JSONObject buildShowReport(AdResult result) {

        JSONObject object = new JSONObject();
        try {
            object.put("type", "showAd");
            object.put("sdkVersion", 6);
            object.put("package", appKey);
            object.put("apiToken", appKey);
            object.put("waterfallId", waterfallId);
            object.put("network", result.getAdapter().getType());
            object.put("waterfallPositionKey", result.getAdapter().getPosition());
            if (result.getAdapter().getExtras() != null) {
                object.put("extra", result.getAdapter().getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Runs on a computation thread over a fresh connection and returns at once when no report is
     * pending.
     */
    private void sendTrueCpmReport() {

        if (trueCpmReport == null) {
            return;
        }
        // Each call sends the report it was made for, even when a later show replaces the field.
        final JSONObject report = trueCpmReport;

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    timber.log.Timber.tag(TAG).d("TrueCpm report");
                    socket.connect(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, final Response response) {
                            super.onOpen(webSocket, response);
                            try {
                                webSocket.send(report.toString());
                                timber.log.Timber.tag(TAG).d(report.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Cleared after the send attempt, so the next show does not resend it.
                            trueCpmReport = null;

                            webSocket.close(1000, null);
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);

                            // Cleared on failure as well, so a report that failed to send is not
                            // retried.
                            trueCpmReport = null;

                            webSocket.close(1000, null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .subscribe();
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * Affects only results that become ready after the call; a pass that already called onAdReady
     * does not go back and show.
     */
    public void setShowOnReady(boolean showOnReady) {
        this.showOnReady = showOnReady;
    }

    /**
     * Only stored and returned here.
     */
    private long ttl;

    /**
     * testMode stays false with this constructor.
     */
    public Waterfall(SocketClient socket, String appKey, String placementKey, String waterfallId, long ttl) {
        this.socket = socket;
        this.waterfallId = waterfallId;
        this.ttl = ttl;
        this.appKey = appKey;
        this.placementKey = placementKey;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    /**
     * Sends the pending show report, then shows the ad on the main thread. If show() throws, the
     * next later position whose adapter reports ready is shown through another call of this
     * method. The fallback repeats down the list until a show succeeds or no ready adapter is
     * left.
     */
    public void showAd(final NetworkAd ad) {
        if (ad == null) {
            return;
        }
        sendTrueCpmReport();
        new Handler(Looper.getMainLooper()) // Here we need to show the ad in the main looper thread
                .post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            ad.show();
                        } catch (Exception e) {

                            int count = Waterfall.this.size();

                            // Index i is also the position, because parsing renumbers positions to
                            // list indices; starting at position + 1 never retries the same
                            // adapter or an earlier one, and a last-position failure has no
                            // fallback.
                            for (int i = (ad.getPosition() + 1); i < count; i++) {

                                if (Waterfall.this.get(i).isReady()) {

                                    // Show
                                    Waterfall.this.showAd(Waterfall.this.get(i));
                                    break;
                                }
                            }

                        }
                    }
                });
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Gives every parsed adapter the activity and listener passed to the constructor; one adapter
     * type also receives the socket and both keys.
     */
    static class WaterfallDeserializer implements JsonDeserializer {
        private SocketClient socket;
        private AdListener2 listener;
        private String placementKey;
        private String appKey;
        private Activity activity;

        /**
         * Raw JsonDeserializer, so the result is returned as Object; all the work is in
         * parseWaterfall.
         */
        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseWaterfall(json, type, context);
        }

        public WaterfallDeserializer(Activity activity, SocketClient socket, String placementKey, String appKey, AdListener2 listener) {
            this.activity = activity;
            this.socket = socket;
            this.placementKey = placementKey;
            this.appKey = appKey;
            this.listener = listener;
        }

        /**
         * A non-success status with isFatalError true gives an empty Waterfall with no listener.
         * Any other non-success status still needs waterfallId and ttl and gives an empty
         * Waterfall with the listener set, since items are read only on success.
         */
        public Waterfall parseWaterfall(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

            // A missing waterfall key throws before any status check, because Gson's get returns
            // null for an absent key.
            JsonObject jObject = json.getAsJsonObject().get("waterfall").getAsJsonObject();

            if (!jObject.get("status").getAsString().equals("success")) {

                String msg = null;

                try {
                    msg = jObject.get("msg").getAsString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // msg is logged as null when the field is missing or cannot be read as a string.
                Log.e("AdMesh", "Fatal error: " + msg);
                Log.e("AdMesh", "Contact AdMesh support for any inquiry - Support@admesh.example");

                if (jObject.has("isFatalError") && jObject.get("isFatalError").getAsBoolean()) {
                    String wfid = "";
                    // Defaults when the fatal response omits them: an empty waterfall id and a ttl
                    // of 15.
                    long ttl = 15;
                    if (jObject.has("waterfallId")) {
                        wfid = jObject.get("waterfallId").getAsString();
                    }
                    if (jObject.has("ttl")) {
                        ttl = jObject.get("ttl").getAsLong();
                    }
                    return new Waterfall(socket, appKey, placementKey, wfid, ttl);
                }
            }

            // Both fields are required here, and a response without them throws.
            Waterfall waterfall = new Waterfall(socket, appKey, placementKey, jObject.get("waterfallId").getAsString(), jObject.get("ttl").getAsLong());

            waterfall.setListener(listener);

            // An unreadable value is logged, and the default of true stays.
            if (jObject.has("priorityEnabled")) {
                try {
                    waterfall.setPriorityEnabled(jObject.get("priorityEnabled").getAsBoolean());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (jObject.get("status").getAsString().equals("success")) {

                JsonArray items = jObject.get("items").getAsJsonArray();
                NetworkAd ad;
                timber.log.Timber.tag("WaterfallDeserializer").d(jObject.toString());
                // Counts entries dropped so far, whether for an unknown type or for any exception
                // while reading the entry, so later positions can be shifted down.
                int skipped = 0;
                int itemCount = items.size();
                for (int x = 0; x < itemCount; x++) {
                    try {
                        JsonObject object = items.get(x).getAsJsonObject();

                        ad = null;

                        // Type strings must match exactly; any other string leaves ad null and the
                        // entry is skipped. One type's adapter is built without its JSON object.
                        switch (object.get("type").getAsString()) {

                            case "facebook":
                                ad = new FacebookAd(activity, object);
                                break;
                            case "chartboost":
                                ad = new ChartboostAd(activity, object);
                                break;
                            case "ironsource":
                                ad = new IronSourceAd(activity, object);
                                break;
                            case "mopub":
                                ad = new MoPubInterstitialAdapter(activity, object);
                                break;
                            case "flurry":
                                ad = new FlurryAd(activity, object);
                                break;
                            case "dfp":
                                ad = new DfpAdapter(activity, socket, object, placementKey, appKey);
                                break;
                            case "unityads":
                                ad = new UnityAdsAdapter(activity, object);
                                break;
                            case "applovin":
                                ad = new ApplovinAd(activity);
                                break;
                            case "startapp":
                                ad = new StartAppAd(activity, object);
                                break;
                            case "amazonads":
                                ad = new AmazonAd(activity, object);
                                break;
                            case "inmobi":
                                ad = new InmobiAd(activity, object);
                                break;
                        }

                        if (ad != null) {
                            // An exception in these lines, such as a missing position, happens
                            // before add, so the entry counts as skipped and is not kept. Example:
                            // entries at positions 0, 1 and 2, with an unknown type at 1, end up
                            // at 0 and 1.
                            ad.setListener(listener);
                            // Positions close up over entries that were skipped
                            ad.setPosition(object.get("position").getAsInt() - skipped);
                            ad.setType(object.get("type").getAsString());
                            // A missing priority means 0, which runs first unless some priority is
                            // negative.
                            ad.setPriority(object.has("priority") ? object.get("priority").getAsInt() : 0);

                            waterfall.add(ad);
                        } else {
                            ++skipped;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ++skipped;
                    }
                }
                // Sorts by position so list order matches waterfall order; Collections.sort is
                // stable, so equal positions keep their response order.
                Collections.sort(waterfall, new Comparator<NetworkAd>() {
                    @Override
                    public int compare(NetworkAd o1, NetworkAd o2) {
                        return o1.getPosition().compareTo(o2.getPosition());
                    }
                });
                // Renumbers to 0..n-1 so that position equals list index, which the load slot
                // arrays and the show fallback rely on; for example, positions 0, 3, 3 and 7
                // become 0, 1, 2 and 3.
                int count = waterfall.size();
                for (int x = 0; x < count; x++) {
                    try {
                        if (waterfall.get(x).getPosition() != x) {
                            waterfall.get(x).setPosition(x);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return waterfall;
        }
    }

}
