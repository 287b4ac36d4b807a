// Stand-in for the Unity ads SDK (not served here): plain load/show reporting, see AdNetworks.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennetec.stub.AdNetworks;

/**
 * Static SDK with one ad slot shared by every placement. initialize finishes on the main looper and then
 * fills the slot (or fails when AdNetworks says so); load on an initialized SDK fills an empty slot again;
 * show on a filled slot shows it once, show on an empty one fills it again. Callbacks name the placement
 * asked for, or null when none was named.
 */
public final class UnityAds {
    private static IUnityAdsListener listener;
    private static volatile boolean initialized;
    private static volatile boolean ready;

    private UnityAds() {}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener) {
        Log.i("UnityAds", "initialize " + gameId);
        listener = unityListener;
        new Handler(Looper.getMainLooper()).postDelayed(() -> initialized = true, AdNetworks.LOAD_MS);
        fill(null);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        // The placement is ignored here; Unity Ads answers per placement.
        return ready;
    }

    public static void load(String placementId) {
        if (initialized && !ready) fill(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!initialized) return;
        // An empty slot loads again instead of showing; Unity Ads reports an error instead.
        if (ready) display(placementId);
        else fill(placementId);
    }

    private static void fill(final String placementId) {
        AdNetworks.load("unity", () -> {
            ready = true;
            if (listener != null) listener.onUnityAdsReady(placementId);
        }, () -> {
            ready = false;
            if (listener != null) listener.onUnityAdsError(UnityAdsError.NO_FILL, "no fill for placement " + placementId);
        });
    }

    private static void display(final String placementId) {
        ready = false;
        AdNetworks.show(() -> {
            if (listener != null) listener.onUnityAdsStart(placementId);
        }, () -> {
            if (listener != null) listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    /** How a shown ad ended. */
    public enum FinishState {
        COMPLETED
    }

    /** Why the SDK could not fill or show. */
    public enum UnityAdsError {
        NO_FILL
    }
}
