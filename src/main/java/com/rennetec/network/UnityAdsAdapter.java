package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UnityAdsAdapter extends NetworkAd<Object> {
	private interface ShowCallback {
		void load();
	}

	private Activity activity;
	private UnityListener unityListener;
	private String placementId;
	private ShowCallback deferredLoad = null;

	public UnityAdsAdapter(Activity activity, JsonObject config) {
		this.unityListener = new UnityListener();
		this.activity = activity;
		this.placementId = config.get("placementId").getAsString();
		// Initialization starts at construction; readiness and errors arrive later through
		// unityListener.
		UnityAds.initialize(activity, config.get("gameId").getAsString(), unityListener);
	}

	@Override public Observable<AdResult> load(final Bundle data) {
		return Observable.create(new ObservableOnSubscribe<AdResult>() {
			@Override
			public void subscribe(ObservableEmitter<AdResult> emitter) throws Exception {
				if(isReady()) {
					emitResult(emitter, true);
				} else {
					try {
						setLoading(true);
						unityListener.setEmitter(emitter);

						// Before the SDK is initialized, loading is deferred to deferredLoad,
						// which runs from onUnityAdsFinish and clears itself so it fires once.
						if(!UnityAds.isInitialized()) {
							// Loads the placement later, once the current ad has finished.
							deferredLoad = new ShowCallback() {
								@Override
								public void load() {
									UnityAds.load(placementId);
									deferredLoad = null;
								}
							};

						} else {
							// On an initialized SDK, the placement is loaded directly.
							UnityAds.load(placementId);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						emitResult(emitter, false);
					}
				}
			}
		});
	}

	@Override public boolean isReady() {
		// Readiness is per placement, and show() shows that same placement.
		return UnityAds.isReady(placementId);
	}

	@Override public void show() {
		if (isReady()) {
			UnityAds.show(activity, placementId);
		}
	}

	private class UnityListener implements IUnityAdsListener {
		private ObservableEmitter<AdResult> emitter;

		public void setEmitter(ObservableEmitter<AdResult> emitter) {
			this.emitter = emitter;
		}

		/**
		 * Any ready placement completes the current emitter, not only placementId.
		 */
		@Override public void onUnityAdsReady(String s) {
			emitResult(emitter, true);
		}

		@Override public void onUnityAdsStart(String s) {
			if (getListener() != null) {
				getListener().onAdOpened(UnityAdsAdapter.this);
			}
		}

		/**
		 * A pending deferred load runs before dismissal is reported.
		 */
		@Override public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
			if(deferredLoad != null) {
				deferredLoad.load();
			}

			if (getListener() != null) {
				getListener().onAdClosed(UnityAdsAdapter.this);
			}
		}

		@Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
			emitResult(emitter, false);
		}
	}
}
