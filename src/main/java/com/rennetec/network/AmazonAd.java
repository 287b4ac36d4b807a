/*
 * Wraps an Amazon interstitial behind the reactive load-then-show contract. The constructor
 * registers the app key from the params JSON, creates the interstitial and attaches one listener
 * that is shared by every load. Each subscription to load either reports success at once when an
 * ad is already ready, or hands its emitter to that listener and starts a load. The listener's
 * load callbacks then emit the single result and complete. Expand, collapse and dismiss events are
 * forwarded to the optional AdListener2 as click and close.
 */
package com.rennetec.network;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ExtendedAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AmazonAd extends NetworkAd<InterstitialAd> {
    private AmazonAdListener adListener;

    public AmazonAd(Activity activity, JsonObject params) {
        // params must hold a string "appKey"; Gson returns null for a missing key, so the
        // constructor throws.
        AdRegistration.setAppKey(params.get("appKey").getAsString());
        ad = new InterstitialAd(activity.getBaseContext());
        adListener = new AmazonAdListener();
        ad.setListener(adListener);
    }

    @Override
    public Observable<AdResult> load(Bundle options) {
        // The Observable is cold, so nothing loads until someone subscribes, and each subscription
        // runs this body again.
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                } else {
                    // The listener is shared, so this replaces any earlier emitter and only the
                    // latest subscriber receives load callbacks.
                    adListener.setCallback(emitter);

                    try {
                        ad.loadAd();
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
        if(isReady())
            ad.showAd();
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    private class AmazonAdListener implements ExtendedAdListener {
        private ObservableEmitter<AdResult> callback;

        public void setCallback(ObservableEmitter<AdResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            emitResult(callback, true);
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            emitResult(callback, false);
        }

        @Override
        public void onAdExpanded(Ad ad) {
            // Amazon's expand is reported as a click, while collapse and dismiss both report a
            // close.
            if(getListener() != null) getListener().onAdClicked(AmazonAd.this);
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            if(getListener() != null) getListener().onAdClosed(AmazonAd.this);
        }

        @Override
        public void onAdDismissed(Ad ad) {
            if(getListener() != null) getListener().onAdClosed(AmazonAd.this);
        }

        @Override
        public void onAdResized(Ad ad, Rect rect) {
            Log.i("myapp", "onAdResized");
        }

        @Override
        public void onAdExpired(Ad ad) {
            Log.i("myapp", "onAdExpired");
        }
    }
}
