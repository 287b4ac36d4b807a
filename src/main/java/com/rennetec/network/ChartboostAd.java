/*
 * Wraps Chartboost interstitials at the fixed location "Default", where the SDK itself caches and
 * tracks the ad. The constructor installs one delegate and runs the SDK's create and start
 * lifecycle steps for the given activity. Each load subscription reports success at once if an
 * interstitial is cached. Otherwise it hands its emitter to the shared delegate and asks the SDK
 * to cache one, and the delegate's cache or failure callback emits the result. Display, click and
 * close callbacks are forwarded to the optional AdListener2.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChartboostAd extends NetworkAd<Object> {
    private Activity activity;
    private ChartboostListener chartboostListener;

    public ChartboostAd(Activity appActivity, JsonObject params) {
        this.activity = appActivity;
        this.chartboostListener = new ChartboostListener();
        // The delegate is registered through a static SDK call rather than on this instance.
        Chartboost.setDelegate(this.chartboostListener);
        Chartboost.onCreate(this.activity);
        Chartboost.onStart(this.activity);
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                } else {
                    setLoading(true);
                    // This replaces any earlier emitter, so only the latest subscriber gets the
                    // cache result.
                    chartboostListener.setCallback(emitter);

                    try {
                        Chartboost.cacheInterstitial("Default");
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitResult(emitter, false);
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        Chartboost.showInterstitial("Default");
    }

    @Override
    public boolean isReady() {
        // Readiness is read from the SDK's cache for the location, not from state kept in this
        // class.
        return Chartboost.hasInterstitial("Default");
    }

    private class ChartboostListener extends ChartboostDelegate {
        private ObservableEmitter<AdResult> callback;

        public void setCallback(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void didCacheInterstitial(String location) {
            // Each override calls super first, so the base delegate's own handling still runs
            // before the result or event is forwarded.
            super.didCacheInterstitial(location);
            emitResult(callback, true);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            emitResult(callback, false);
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
            if(getListener() != null) getListener().onAdClicked(ChartboostAd.this);
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            if(getListener() != null) getListener().onAdClosed(ChartboostAd.this);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            if(getListener() != null) getListener().onAdOpened(ChartboostAd.this);
        }
    }
}
