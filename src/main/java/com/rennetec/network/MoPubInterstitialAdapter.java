package com.rennetec.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.n;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Holds a portrait interstitial in ad and a landscape one in secondAd.
 */
public class MoPubInterstitialAdapter extends NetworkAd<MoPubInterstitial> {
	private Activity activity;
	private InterstitialListener listener;
	private MoPubInterstitial currentAd;

    public MoPubInterstitialAdapter(final Activity activity, final n config) {
	    this.activity = activity;
	    this.listener = new InterstitialListener();
	    new Handler(Looper.getMainLooper()).post(new Runnable() {
		    @Override
		    public void run() {
			    // Both interstitials are created inside a main-looper post, so until that runnable
			    // runs ad and secondAd can still be null when loadAd reads them.
			    ad = new MoPubInterstitial(activity, config.b("portraitAdUnitId").c());
			    secondAd = new MoPubInterstitial(activity, config.b("landscapeAdUnitId").c());
		    }
	    });
    }

    @Override public c_2<AdResult> loadAd(final Bundle data) {
	    return c_2.a(new e_2<AdResult>() {
		    @Override
		    public void a(d_2<AdResult> emitter) throws Exception {
			    // A ready ad is reported at once with no new request, and the listener keeps the
			    // previous emitter.
			    if (isReady()) {
				    emit(emitter, true);

			    } else {
				    setLoading(true);
				    listener.setEmitter(emitter);
				    // Orientation is read at load time; the chosen instance stays in currentAd, so
				    // isReady and show follow the orientation seen at the last load.
				    currentAd = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ad : secondAd;
				    currentAd.setInterstitialAdListener(listener);

				    // Any exception thrown by load is logged and reported as a failed load, so the
				    // subscriber still gets a result.
				    try {
					    currentAd.load();
				    } catch (Exception exception) {
					    d.a.a_2.b(exception.getMessage());
					    emit(emitter, false);
				    }
			    }
		    }
	    });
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
	 * One listener is shared by both interstitials; each load replaces its emitter, so callbacks
	 * always report to the most recent subscriber.
	 */
	private class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
		private d_2<AdResult> emitter;

		public void setEmitter(d_2<AdResult> emitter) {
			this.emitter = emitter;
		}

		@Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			emit(emitter, true);
		}

		@Override public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			emit(emitter, false);
		}

		@Override public void onInterstitialShown(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onShown(MoPubInterstitialAdapter.this);
			}
		}

		@Override public void onInterstitialClicked(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onClicked(MoPubInterstitialAdapter.this);
			}
		}

		@Override public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			if (getListener() != null) {
				getListener().onDismissed(MoPubInterstitialAdapter.this);
			}
		}
	}
}
