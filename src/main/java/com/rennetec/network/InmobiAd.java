/*
 * Wraps an InMobi interstitial for one placement. The constructor initializes the SDK with the
 * account id, turns on debug logging and creates the interstitial with a single listener that
 * every load reuses. Each load subscription reports success at once if the ad is ready. Otherwise
 * it sets the inherited loading flag and posts to the main looper, where it binds the listener to
 * this subscriber's emitter and calls load. The listener clears loading and emits false on load
 * failure or when the ad is received, and true on load success. Display, dismiss and leaving the
 * app are forwarded as open, close and click.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Inmobi Ad Network implementation.
 */
public class InmobiAd extends NetworkAd<InMobiInterstitial> {
    private InMobiAdListener inMobiListener;

    public InmobiAd(Activity activity, JsonObject params) {
        // params must hold a string "accountId" and a numeric "placementId", which is read as a
        // long.
        InMobiSdk.init(activity, params.get("accountId").getAsString());
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        this.inMobiListener = new InMobiAdListener();
        // The listener is passed in at construction, so later loads can only change its emitter,
        // not the listener itself.
        this.ad = new InMobiInterstitial(activity, params.get("placementId").getAsLong(), this.inMobiListener);
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                } else {
                    // The field is written directly rather than through setLoading; emitResult
                    // clears it again when a result is emitted.
                    loading = true;
                    // Load on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The callback is bound inside the posted runnable, just before
                                // load, so the emitter is set on the same thread that starts the
                                // request.
                                inMobiListener.setCallback(emitter);
                                ad.load();
                            } catch (Exception e) {
                                timber.log.Timber.e(e.getMessage());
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
        return ad == null ? false : ad.isReady();
    }

    private class InMobiAdListener implements InMobiInterstitial.InterstitialAdListener2 {
        private ObservableEmitter<AdResult> callback;

        public void setCallback(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            loading = false;
            emitResult(callback, false);
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            loading = false;
            emitResult(callback, false);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            loading = false;
            emitResult(callback, true);
        }

        /**
         * Rewards, display failures, pre-display notices and interactions are not forwarded.
         */
        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {}

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {}

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null) getListener().onAdOpened(InmobiAd.this);
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {}

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null) getListener().onAdClosed(InmobiAd.this);
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            // Leaving the application is forwarded as a click, which is the only click signal this
            // listener reports.
            if(getListener() != null) getListener().onAdClicked(InmobiAd.this);
        }
    }

}
