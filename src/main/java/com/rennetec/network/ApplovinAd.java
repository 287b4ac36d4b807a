/*
 * Wraps an AppLovin interstitial and keeps the fetched ad itself in loadedAd between load and
 * show. The constructor initializes the SDK with the application context and builds one display
 * dialog whose display and click listeners forward to the optional AdListener2. Each load
 * subscription reports success at once if an ad is held. Otherwise it requests the next
 * interstitial with a new load listener tied to that subscriber, which stores the ad and emits
 * true, or emits false on failure. Showing consumes the held ad, so a new load is needed before
 * the next show.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ApplovinAd extends NetworkAd<Object> {
    private AppLovinInterstitialAdDialog dialog;
    private AppLovinAd loadedAd = null;
    private Context context;

    public ApplovinAd(Activity activity) {
        // The application context, not the activity, is kept for the SDK calls that load makes
        // later.
        this.context = activity.getApplicationContext();
        AppLovinSdk.initializeSdk(context);
        this.dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this.context), this.context);
        this.dialog.setAdDisplayListener(new AppLovinDisplayListener());
        this.dialog.setAdClickListener(new AppLovinClickListener());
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
                    AppLovinSdk.getInstance(context).getAdService()
                            .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinLoadListener(emitter));
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on a held ad, not on the SDK: adReceived makes it true and show
        // makes it false again.
        return loadedAd != null;
    }

    @Override
    public void show() {
        if(isReady()) {
            this.dialog.showAndRender(loadedAd);
            // Clearing the reference makes isReady false, so the same ad is never rendered twice.
            loadedAd = null;
        }
    }

    private class AppLovinDisplayListener implements AppLovinAdDisplayListener {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            if(getListener() != null) getListener().onAdOpened(ApplovinAd.this);
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            if(getListener() != null) getListener().onAdClosed(ApplovinAd.this);
        }
    }

    private class AppLovinClickListener implements AppLovinAdClickListener {
        @Override
        public void adClicked(AppLovinAd ad) {
            if(getListener() != null) getListener().onAdClicked(ApplovinAd.this);
        }
    }

    private class AppLovinLoadListener implements AppLovinAdLoadListener {
        private ObservableEmitter<AdResult> callback;

        /**
         * Each load gets its own listener, so results go to the subscriber that started that
         * request.
         */
        public AppLovinLoadListener(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            // The ad is stored before emitting, so a subscriber that calls show on a true result
            // finds it ready.
            loadedAd = ad;
            emitResult(callback, true);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            emitResult(callback, false);
        }
    }
}
