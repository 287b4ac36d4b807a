/*
 * Loads Google Ad Manager publisher interstitials whose ad unit id is config.publisherId followed
 * by a tag. load checks isReady on the main thread, then on the computation scheduler either emits
 * success or calls loadNewAd. loadNewAd gets a tag from the local TagRotator when localBid is set,
 * or otherwise by asking a server over the socket. Any failure resolves to the fallback tag or
 * "2". The tag then builds a new interstitial with client-id targeting and an optional location,
 * loaded on the main looper. DfpAdListener reports the result to the load's emitter and moves the
 * rotator up on success and down on failure.
 */
package com.rennetec.network.doubleduck;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennetec.SocketClient;
import com.rennetec.network.AdResult;
import com.rennetec.network.NetworkAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

public class DfpAdapter extends NetworkAd<PublisherInterstitialAd> {
	private DfpConfig config;
	private Activity activity;
	/**
	 * Created on the first local-bid fetch and kept afterwards, so its index carries over from one
	 * load to the next.
	 */
	private TagRotator tagRotator;
	/**
	 * Holds the tag of the latest loadNewAd; the listener reads it only for its log lines.
	 */
	private String currentTag;
	private SocketClient socket;
	private String clientId;
	private String partnerId;

	public DfpAdapter(Activity activity, SocketClient socket, JsonObject config, String clientId, String partnerId) {
		timber.log.Timber.tag("dfpNetwork").d(config.toString());
		this.activity = activity;
		// Gson fills DfpConfig fields by name, and JSON keys that are missing leave Java defaults
		// (null, false, 0).
		this.config = new Gson().fromJson(config, DfpConfig.class);
		this.clientId = clientId;
		this.partnerId = partnerId;
		this.socket = socket;
		timber.log.Timber.tag("dfpNetwork").d(this.config.toString());
	}

	@Override
	public Observable<AdResult> load(final Bundle bundle) {
		return Observable.create(new ObservableOnSubscribe<AdResult>() {
			@Override
			public void subscribe(final ObservableEmitter<AdResult> emitter) throws Exception {
				// isReady is checked on the AndroidSchedulers main-thread scheduler, and the load
				// itself then runs on the Schedulers computation scheduler.
				Observable.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> isReadyEmitter) throws Exception {
						// isReady reads the ad object, so this check is scheduled on the main
						// thread.
						isReadyEmitter.onNext(isReady());
						isReadyEmitter.onComplete();
					}
				}).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new io.reactivex.functions.Consumer<Boolean>() {
					@Override
					public void accept(final Boolean ready) throws Exception {
						Observable.create(new ObservableOnSubscribe<AdResult>() {
							@Override
							public void subscribe(ObservableEmitter<AdResult> removeEmitter) throws Exception {
								if (ready) {
									emitResult(emitter, true);
								} else {
									loadNewAd(emitter, bundle);
								}
							}
						}).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
					}
				}).subscribe();
			}
		});
	}

	/**
	 * Affects only the next loadNewAd; an existing tagRotator is kept, and the listener still
	 * adjusts it.
	 */
	public void setLocalBid(boolean isLocalBid) {
		config.localBid = isLocalBid;
	}

	@Override public void show() {
		if(ad != null && isReady()) {
			ad.show();
		}
	}

	private void loadNewAd(final ObservableEmitter<AdResult> emitter, final Bundle bundle) throws Exception {
		Observable<String> observable;
		if(config.localBid) {
			observable = fetchRotatingTag();
		} else {
			observable = fetchWebSocketTag();
		}

		// "2" is the default tag when no fallback tag is configured
		observable
				.onErrorReturnItem(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag)
				.doOnNext(new io.reactivex.functions.Consumer<String>() {
					@Override
					public void accept(String adUnit) throws Exception {
						try {
							currentTag = adUnit;

							setTag(currentTag);
							// Targeting uses config.clientId, while the constructor's clientId is
							// sent only in the socket request.
							final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
									.addCustomTargeting("client-id", config.clientId);

							if(bundle != null) {
								try {
									// A bad location parcel is only printed, and the request goes
									// ahead without a location.
									Location location = bundle.getParcelable("location");

									if (location != null) {
										builder.setLocation(location);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Each load replaces ad with a fresh interstitial, so isReady turns
							// false until this one finishes loading.
							ad = new PublisherInterstitialAd(activity);
							// Plain concatenation: for example, publisherId "pub/" with tag "3"
							// gives "pub/3".
							ad.setAdUnitId(config.publisherId + adUnit);
							ad.setAdListener(new DfpAdListener(emitter));

							// This callback runs off the main thread, so loadAd is posted to the
							// main looper.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									ad.loadAd(builder.build());
								}
							});
						} catch (Exception e) {
							// Errors while building the ad report failure, while errors from the
							// tag source were already replaced by the fallback tag.
							e.printStackTrace();
							emitResult(emitter, false);
						}
					}
				}).subscribe();
	}

	private Observable<String> fetchRotatingTag() {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				// The rotator starts at config.startFromTagPosition, after TagRotator's bounds
				// checks.
				if(tagRotator == null) {
					tagRotator = new TagRotator(config, TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
				}

				emitter.onNext(tagRotator.currentTag());
				emitter.onComplete();
			}
		});
	}

	private Observable<String> fetchWebSocketTag() throws Exception {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
				// The reply arrives through socket callbacks, and every path below emits one tag
				// and completes, so loadNewAd always gets a tag.
				socket.connect(new WebSocketListener() {
					@Override public void onOpen(WebSocket webSocket, Response response) {
						super.onOpen(webSocket, response);

						try {
							// The request is a "tag" message carrying the constructor clientId,
							// config.clientId as adunit, and sdkVersion 6.
							JSONObject request = new JSONObject();
							request.put("type", "tag");
							request.put("clientId", clientId);
							request.put("adunit", config.clientId);
							request.put("sdkVersion", 6);
							webSocket.send(request.toString());
						} catch (Exception e) {
							// If building or sending the request throws, the socket is closed with
							// the normal close code 1000 and the fallback tag is used.
							webSocket.close(1000, null);
							emitter.onNext(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
							emitter.onComplete();
						}
					}

					@Override public void onMessage(WebSocket webSocket, String text) {
						super.onMessage(webSocket, text);

						// The socket is closed on the first message, so each fetch handles exactly
						// one reply.
						webSocket.close(1000, null);

						try {
							JSONObject response = new JSONObject(text);
							// A reply with no "tag" key gives the fallback, and text that is not
							// JSON reaches the catch below, which also gives the fallback.
							emitter.onNext(response.optString("tag", TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag));
							emitter.onComplete();
						} catch (Exception e) {
							e.printStackTrace();
							emitter.onNext(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
							emitter.onComplete();
						}
					}

					@Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
						super.onFailure(webSocket, t, response);
						try {
							t.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Connection failures also close the socket and emit the fallback tag
						// instead of an error.
						webSocket.close(1000, null);
						emitter.onNext(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
						emitter.onComplete();
					}
				});
			}
		});
	}

	/**
	 * Put failures are printed, and the partly filled object is still returned.
	 */
	@Override public JSONObject getExtras() {
		JSONObject json = new JSONObject();

		try {
			json.put("clientId", config.clientId);
			json.put("adunit", getAdUnitId());
			json.put("isLocalBid", config.localBid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public boolean isReady() {
		// Stays false while the latest request is in flight or after it failed.
		return ad == null ? false : ad.isLoaded();
	}

	/**
	 * A new listener is made for each ad, bound to that load's emitter, so a late callback from an
	 * older ad reaches only its own subscriber.
	 */
	private class DfpAdListener extends AdListener {
		private ObservableEmitter<AdResult> emitter;

		public DfpAdListener(ObservableEmitter<AdResult> emitter) {
			this.emitter = emitter;
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
	    timber.log.Timber.tag("dfpNetwork").d("DFP onAdLoaded publisherId: %s, clientId: %s, adUnit: %s", config.publisherId, config.clientId, currentTag);

      // The rotator exists only once a local-bid fetch has run; success moves to the next tag
      // index.
      if (tagRotator != null) {
        tagRotator.upgrade();
      }

      emitResult(emitter, true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
	    timber.log.Timber.tag("dfpNetwork").d("DFP onAdFailed publisherId: %s, clientId: %s, adUnit: %s", config.publisherId, config.clientId, currentTag);

      // Failure moves to the previous tag index, within the limits TagRotator enforces.
      if (tagRotator != null) {
        tagRotator.downgrade();
      }

      emitResult(emitter, false);
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();

	    if (getListener() != null) {
		    getListener().onAdOpened(DfpAdapter.this);
	    }
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();

	    if (getListener() != null) {
		    getListener().onAdClicked(DfpAdapter.this);
	    }
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();

			if (getListener() != null) {
				getListener().onAdClosed(DfpAdapter.this);
			}
    }
  }
}
