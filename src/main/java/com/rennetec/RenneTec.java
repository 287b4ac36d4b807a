package com.rennetec;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.rennetec.network.NetworkAd;

import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import timber.log.Timber;

/**
 * Entry point of the ad library. initialize asks the ad server for the waterfall over the socket,
 * load runs it, and the ad it reports ready is shown by showLoadedAd. The app's AdListener gets its
 * callbacks on the main looper.
 */
public final class RenneTec {
    private static final String TAG = "RenneTec";

    private static Activity activity;
    private static String appKey;
    private static SocketClient socket;
    private static Waterfall waterfall;
    /** A load asked for before the waterfall arrived; it runs when the waterfall arrives. */
    private static boolean loadPending = false;
    /** The ad Waterfall reported ready, until it is shown. */
    private static NetworkAd readyAd;
    private static AdListener adListener;

    private static final AdListener2 waterfallListener = new AdListener2() {
        @Override
        public void onAdReady(NetworkAd ad) {
            synchronized (RenneTec.class) {
                readyAd = ad;
            }
            Timber.tag(TAG).d("Ad ready: %s", ad.getType());
            post(() -> { if (adListener != null) adListener.onAdLoaded(); });
        }

        @Override
        public void onNoFill() {
            Timber.tag(TAG).d("No fill");
            post(() -> { if (adListener != null) adListener.onAdFailed(); });
        }

        @Override
        public void onAdOpened(NetworkAd ad) {
            Timber.tag(TAG).d("Ad opened: %s", ad.getType());
            post(() -> { if (adListener != null) adListener.onAdOpened(); });
        }

        @Override
        public void onAdClicked(NetworkAd ad) {
            Timber.tag(TAG).d("Ad clicked: %s", ad.getType());
            post(() -> { if (adListener != null) adListener.onAdClicked(); });
        }

        @Override
        public void onAdClosed(NetworkAd ad) {
            Timber.tag(TAG).d("Ad closed: %s", ad.getType());
            post(() -> { if (adListener != null) adListener.onAdClosed(); });
        }

        @Override
        public void onAdFailed() {
            Timber.tag(TAG).d("Ad failed to show");
            post(() -> { if (adListener != null) adListener.onAdFailed(); });
        }
    };

    private RenneTec() {}

    /**
     * Keeps the activity and the app key, and asks the ad server for the waterfall. A second call
     * starts over with a new socket client.
     */
    public static synchronized void initialize(Activity activity, String appKey) {
        RenneTec.activity = activity;
        RenneTec.appKey = appKey;
        RenneTec.socket = new SocketClient();
        waterfall = null;
        readyAd = null;
        loadPending = false;
        requestWaterfall(socket);
    }

    public static synchronized void load() {
        if (waterfall == null) {
            loadPending = true;
            return;
        }
        waterfall.load(false, null);
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static synchronized boolean isLoaded() {
        return readyAd != null && readyAd.isReady();
    }

    /**
     * Waterfall builds the show report only for an ad it shows itself, so the ready ad is shown by
     * loading again with forceShow: loaded networks answer at once, and the first filled position
     * is shown and reported.
     */
    public static synchronized void showLoadedAd() {
        if (!isLoaded()) {
            return;
        }
        readyAd = null;
        waterfall.load(true, null);
    }

    /** Sends the waterfall request; the reply is parsed on the main looper. */
    private static void requestWaterfall(final SocketClient client) {
        final String key = appKey;
        final String packageName = activity.getPackageName();
        client.connect(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                try {
                    JSONObject request = new JSONObject();
                    request.put("type", "waterfall");
                    request.put("sdkVersion", 6);
                    request.put("apiToken", key);
                    request.put("package", packageName);
                    webSocket.send(request.toString());
                } catch (Exception e) {
                    Timber.tag(TAG).e(e);
                    webSocket.close(1000, null);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                webSocket.close(1000, null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onWaterfall(client, text);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Timber.tag(TAG).e(t, "Waterfall request failed");
            }
        });
    }

    /**
     * Parses the reply through Waterfall.WaterfallDeserializer (which builds the network adapters)
     * and runs a load that was asked for meanwhile. A reply to an earlier initialize is dropped.
     */
    private static synchronized void onWaterfall(SocketClient client, String text) {
        if (client != socket) {
            return;
        }
        try {
            waterfall = new GsonBuilder()
                    .registerTypeAdapter(Waterfall.class, new Waterfall.WaterfallDeserializer(activity, socket, activity.getPackageName(), appKey, waterfallListener))
                    .create()
                    .fromJson(text, Waterfall.class);
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Bad waterfall reply");
            return;
        }
        Timber.tag(TAG).d("Waterfall with %d positions", waterfall.size());
        if (loadPending) {
            loadPending = false;
            waterfall.load(false, null);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
