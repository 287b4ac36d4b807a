/*
 * Wraps IronSource interstitials. The SDK holds the ad and its state through static calls, and
 * this class keeps only the activity. The constructor initializes the SDK with the app key from
 * the params JSON. Each load subscription reports success at once if the SDK has an interstitial
 * ready. Otherwise it marks loading and, on the main looper, installs a new listener bound to this
 * subscriber and asks the SDK to load. The listener emits true when the ad is ready and false on
 * load failure, and forwards open, close, click and show failure to the optional AdListener2.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class IronSourceAd extends NetworkAd<Object> {
    private Activity activity;

    public IronSourceAd(Activity activity, JsonObject params) {
        this.activity = activity;
        // params must hold a string "appKey"; a missing key throws before the SDK is initialized.
        IronSource.init(activity, params.get("appKey").getAsString());
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                } else {
                    setLoading(true);
                    // Register the listener and load on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A new listener for each load binds the result to this
                                // subscriber's emitter.
                                IronSource.setInterstitialListener(new IronSourceAdListener(emitter));
                                IronSource.loadInterstitial();
                            } catch (Exception e) {
                                timber.log.Timber.e(e.getMessage());
                                // A synchronous failure on the main thread becomes a false result
                                // instead of an uncaught exception.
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
        if(isReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK, not from the loading flag set in this class.
        return IronSource.isInterstitialReady();
    }

    private class IronSourceAdListener implements InterstitialListener {
        private ObservableEmitter<AdResult> callback;

        public IronSourceAdListener(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialAdReady() {
            emitResult(callback, true);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            emitResult(callback, false);
        }

        @Override
        public void onInterstitialAdOpened() {
            if(getListener() != null) getListener().onAdOpened(IronSourceAd.this);
        }

        @Override
        public void onInterstitialAdClosed() {
            if(getListener() != null) getListener().onAdClosed(IronSourceAd.this);
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            // A show failure reaches the listener through onAdFailed, which takes no ad argument,
            // unlike the open, close and click events.
            if(getListener() != null) getListener().onAdFailed();
        }

        @Override
        public void onInterstitialAdClicked() {
            if(getListener() != null) getListener().onAdClicked(IronSourceAd.this);
        }
    }
}
