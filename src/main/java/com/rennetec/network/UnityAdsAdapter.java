package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.google.a.a.a.a.a.a_2;
import com.google.gson.n;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.e_2;

public class UnityAdsAdapter extends NetworkAd<Object> {
	private interface ShowCallback {
		void showAd();
	}

	private Activity activity;
	private UnityListener unityListener;
	private String placementId;
	private ShowCallback showCallback = null;

	public UnityAdsAdapter(Activity activity, n config) {
		this.unityListener = new UnityListener();
		this.activity = activity;
		this.placementId = config.b("placementId").c();
		// Initialization starts at construction; readiness and errors arrive later through
		// unityListener.
		UnityAds.initialize(activity, config.b("gameId").c(), unityListener);
	}

	@Override public c_2<AdResult> loadAd(final Bundle data) {
		return c_2.a(new e_2<AdResult>() {
			@Override
			public void a(d_2<AdResult> emitter) throws Exception {
				if(isReady()) {
					emit(emitter, true);
				} else {
					try {
						setLoading(true);
						unityListener.setEmitter(emitter);

						// Before the SDK is initialized, showing is deferred to showCallback,
						// which runs from onUnityAdsFinish and clears itself so it fires once.
						if(!UnityAds.isInitialized()) {
							// Shows the placement later, once the current ad has finished.
							showCallback = new ShowCallback() {
								@Override
								public void showAd() {
									UnityAds.show(activity, placementId);
									showCallback = null;
								}
							};

						} else {
							// On an initialized SDK, loading this placement means calling show
							// directly.
							UnityAds.show(activity, placementId);
						}
					} catch (Exception exception) {
						a_2.a(exception);
						emit(emitter, false);
					}
				}
			}
		});
	}

	@Override public boolean isReady() {
		// Readiness is per placement, unlike show(), which calls the no-placement overload.
		return UnityAds.isReady(placementId);
	}

	@Override public void show() {
		if (isReady()) {
			UnityAds.show(activity);
		}
	}

	private class UnityListener implements IUnityAdsListener {
		private d_2<AdResult> emitter;

		public void setEmitter(d_2<AdResult> emitter) {
			this.emitter = emitter;
		}

		/**
		 * Any ready placement completes the current emitter, not only placementId.
		 */
		@Override public void onUnityAdsReady(String s) {
			emit(emitter, true);
		}

		@Override public void onUnityAdsStart(String s) {
			if (getListener() != null) {
				getListener().onShown(UnityAdsAdapter.this);
			}
		}

		/**
		 * A pending deferred show runs before dismissal is reported.
		 */
		@Override public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
			if(showCallback != null) {
				showCallback.showAd();
			}

			if (getListener() != null) {
				getListener().onDismissed(UnityAdsAdapter.this);
			}
		}

		@Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
			emit(emitter, false);
		}
	}
}
