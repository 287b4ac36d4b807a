/*
 * Wraps two MoPub interstitials, one per screen orientation, behind the NetworkAd load, isReady
 * and show calls. Each load subscribes on the main thread, picks the interstitial that matches the
 * current orientation as currentAd, and attaches the shared listener that holds the load's
 * emitter. isReady and show act only on currentAd, so nothing can show until a load has run. The
 * listener sends load success or failure to the stored emitter and passes shown, clicked and
 * dismissed events to the NetworkAd listener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Holds a portrait interstitial in ad and a landscape one in pendingAd.
 */
public class MoPubInterstitialAdapter extends NetworkAd<MoPubInterstitial> {
	private Activity activity;
	private InterstitialListener listener;
	/**
	 * Null until the first load picks an interstitial, so isReady returns false and show does
	 * nothing before that.
	 */
	private MoPubInterstitial currentAd;

    public MoPubInterstitialAdapter(final Activity activity, final JsonObject config) {
	    this.activity = activity;
	    this.listener = new InterstitialListener();
	    new Handler(Looper.getMainLooper()).post(new Runnable() {
		    @Override
		    public void run() {
			    // Both interstitials are created inside a main-looper post; load subscribes on the
			    // main looper too, so it reads ad and pendingAd only after this runnable has run.
			    ad = new MoPubInterstitial(activity, config.get("portraitAdUnitId").getAsString());
			    pendingAd = new MoPubInterstitial(activity, config.get("landscapeAdUnitId").getAsString());
		    }
	    });
    }

    @Override public Observable<AdResult> load(final Bundle data) {
	    return Observable.create(new ObservableOnSubscribe<AdResult>() {
		    @Override
		    public void subscribe(ObservableEmitter<AdResult> emitter) throws Exception {
			    // On the first subscribe currentAd is null, so a real load always starts; later
			    // subscribes reuse an already loaded ad without reloading it.
			    if (isReady()) {
				    emitResult(emitter, true);

			    } else {
				    setLoading(true);
				    // The listener keeps only one emitter, so a second load before the first
				    // finishes replaces it and both results reach the newer subscriber.
				    listener.setEmitter(emitter);
				    // Orientation is read again on every load, and any value other than portrait
				    // selects pendingAd.
				    currentAd = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ad : pendingAd;
				    currentAd.setInterstitialAdListener(listener);

				    try {
					    currentAd.load();
				    } catch (Exception exception) {
					    timber.log.Timber.e(exception.getMessage());
					    emitResult(emitter, false);
				    }
			    }
		    }
	    }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

	@Override public boolean isReady() {
		return currentAd == null ? false : currentAd.isReady();
	}

	@Override public void show() {
		if (currentAd != null) {
			if(isReady()) {
				currentAd.show();
			}
		}
	}

	/**
	 * One instance serves both interstitials, so callbacks from either go to whichever emitter was
	 * set last.
	 */
	private class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
		private ObservableEmitter<AdResult> emitter;

		public void setEmitter(ObservableEmitter<AdResult> emitter) {
			this.emitter = emitter;
		}

		@Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			emitResult(emitter, true);
		}

		@Override public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			emitResult(emitter, false);
		}

		@Override public void onInterstitialShown(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onAdOpened(MoPubInterstitialAdapter.this);
			}
		}

		@Override public void onInterstitialClicked(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onAdClicked(MoPubInterstitialAdapter.this);
			}
		}

		@Override public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onAdClosed(MoPubInterstitialAdapter.this);
			}
		}
	}
}
