/*
 * Wraps a Flurry interstitial for one ad space; the space and the API key both come from the
 * params JSON. The constructor only stores these values, and the interstitial object is created
 * later. When a load subscription finds no ready ad and no active Flurry session, it builds the
 * agent with a listener whose onSessionStarted opens the session, creates the interstitial, binds
 * a listener to this subscriber and fetches. With an active session, it reuses the existing
 * interstitial, rebinds the listener and fetches again. The listener emits true on fetch and false
 * on error, and forwards display, close and click events.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FlurryAd extends NetworkAd<FlurryAdInterstitial> {
    private Activity activity;
    private String apiKey;
    private String flurryAdSpace;

    public FlurryAd(Activity appActivity, JsonObject params){
        this.activity = appActivity;
        // params must hold string values "apiKey" and "adSpace"; a missing key throws here.
        this.apiKey = params.get("apiKey").getAsString();
        this.flurryAdSpace = params.get("adSpace").getAsString();
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final ObservableEmitter<AdResult> emitter) throws Exception {
                if (isReady()) {
                    emitResult(emitter, true);
                } else {
                    setLoading(true);

                    // The branch taken decides where ad comes from: the first branch creates it,
                    // while the second uses the one made by an earlier onSessionStarted.
                    if(!FlurryAgent.isSessionActive()) {
                        // Create and fetch the interstitial once the session has started
                        FlurryAgentListener flurryAgentListener = new FlurryAgentListener() {
                            @Override
                            public void onSessionStarted() {
                                FlurryAgent.onStartSession(activity, apiKey);
                                // A new interstitial replaces any earlier one each time a session
                                // starts, so isReady only reflects this object.
                                ad = new FlurryAdInterstitial(activity, flurryAdSpace);
                                ad.setListener(new FlurryAdListener(emitter));

                                try {
                                    ad.fetchAd();
                                } catch (Exception e) {
                                    timber.log.Timber.e(e.getMessage());
                                    emitResult(emitter, false);
                                }
                            }
                        };
                        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                                .withLogEnabled(false)
                                .withListener(flurryAgentListener);
                        // The fetch does not run here; it waits until the listener's
                        // onSessionStarted is called.
                        builder.build(activity, apiKey);
                    } else {
                        try {
                            // Rebinding before fetchAd sends this fetch's result to the current
                            // subscriber rather than to an earlier one.
                            ad.setListener(new FlurryAdListener(emitter));
                            ad.fetchAd();
                        } catch (Exception e) {
                            timber.log.Timber.e(e.getMessage());
                            emitResult(emitter, false);
                        }
                    }

                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    @Override
    public void show() {
        if (isReady()) ad.displayAd();
    }

    private class FlurryAdListener implements FlurryAdInterstitialListener {
        private ObservableEmitter<AdResult> callback;

        public FlurryAdListener(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
            emitResult(callback, true);
        }

        /**
         * Rendering, app exit and video completion are not reported to the AdListener2.
         */
        @Override
        public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
        }

        @Override
        public void onDisplay(FlurryAdInterstitial ad) {
            if(getListener() != null) getListener().onAdOpened(FlurryAd.this);
        }

        @Override
        public void onClose(FlurryAdInterstitial ad) {
            if(getListener() != null) getListener().onAdClosed(FlurryAd.this);
        }

        @Override
        public void onAppExit(FlurryAdInterstitial ad) {
        }

        @Override
        public void onClicked(FlurryAdInterstitial ad) {
            if(getListener() != null) getListener().onAdClicked(FlurryAd.this);
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
        }

        @Override
        public void onError(FlurryAdInterstitial ad, FlurryAdErrorType adErrorType, int errorCode) {
            // Every error type is reported as a failed result through the emitter bound at fetch
            // time.
            emitResult(callback, false);
        }
    }
}
