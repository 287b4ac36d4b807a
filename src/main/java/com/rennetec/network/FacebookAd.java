/*
 * Wraps a Facebook Audience Network interstitial for one placement taken from the params JSON.
 * Each load subscription reports success at once if an ad is loaded. Otherwise it attaches a new
 * listener bound to that subscriber and posts loadAd to the main looper, so the call runs on the
 * UI thread whatever thread subscribed. The listener emits true on load and false on error,
 * clearing requestInFlight in both cases. It also forwards display, dismiss and click events to
 * the optional AdListener2.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Facebook Shim
 */
public class FacebookAd extends NetworkAd<InterstitialAd> {
    private boolean requestInFlight = false;

    public FacebookAd(Activity activity, JsonObject params) {
        // params must hold a string "placementId"; the ad object is created once here and reused
        // by every load.
        this.ad = new InterstitialAd(activity, params.get("placementId").getAsString());
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                } else {
                    requestInFlight = true;
                    // A new listener per load replaces the previous one on the ad, which ties the
                    // callbacks to this subscriber's emitter.
                    ad.setAdListener(new FacebookAdListener(emitter));
                    // Load on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This runs later on the main thread, after subscribe has
                                // returned, so its result always arrives through the emitter.
                                ad.loadAd();
                            } catch (Exception e) {
                                timber.log.Timber.e(e.getMessage());
                                // A synchronous failure is turned into a false result, because an
                                // exception thrown here would not reach the subscriber.
                                emitResult(emitter, false);
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void show() {
        if(isReady()) ad.show();
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isAdLoaded();
    }

    class FacebookAdListener implements InterstitialAdListener {
        private ObservableEmitter<AdResult> callback;

        public FacebookAdListener(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if(getListener() != null) getListener().onAdOpened(FacebookAd.this);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if(getListener() != null) getListener().onAdClosed(FacebookAd.this);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            requestInFlight = false;
            emitResult(callback, false);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            requestInFlight = false;
            emitResult(callback, true);
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(getListener() != null) getListener().onAdClicked(FacebookAd.this);
        }

        @Override
        public void onLoggingImpression(Ad ad) {}
    }

}
