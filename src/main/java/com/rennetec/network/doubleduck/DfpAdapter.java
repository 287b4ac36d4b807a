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
import com.google.a.a.a.a.a.a_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.f;
import com.google.gson.n;

import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.e_2;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

public class DfpAdapter extends NetworkAd<PublisherInterstitialAd> {
	private DfpConfig config;
	private Activity activity;
	private TagRotator tagRotator;
	private String currentTag;
	private SocketClient socket;
	private String clientId;
	private String partnerId;

	public DfpAdapter(Activity activity, SocketClient socket, n config, String clientId, String partnerId) {
		d.a.a_2.a("dfpNetwork").a(config.toString());
		this.activity = activity;
		// Gson maps the raw config onto DfpConfig; keys that are absent keep Java defaults (null,
		// false, 0).
		this.config = new f().a(config, DfpConfig.class);
		this.clientId = clientId;
		this.partnerId = partnerId;
		this.socket = socket;
		d.a.a_2.a("dfpNetwork").a(this.config.toString());
	}

	@Override
	public c_2<AdResult> loadAd(final Bundle bundle) {
		return c_2.a(new e_2<AdResult>() {
			@Override
			public void a(final d_2<AdResult> emitter) throws Exception {
				// isReady is checked on the scheduler from io.reactivex.a.b.a_2, and the load
				// itself then runs on the io.reactivex.g.a_2 scheduler.
				c_2.a(new e_2<Boolean>() {
					@Override
					public void a(d_2<Boolean> isReadyEmitter) throws Exception {
						isReadyEmitter.a(isReady());
						isReadyEmitter.c();
					}
				}).b(io.reactivex.a.b.a_2.a()).b(new io.reactivex.c.d_2<Boolean>() {
					@Override
					public void a(final Boolean ready) throws Exception {
						c_2.a(new e_2<AdResult>() {
							@Override
							public void a(d_2<AdResult> removeEmitter) throws Exception {
								// A loaded ad is reported without requesting a new tag.
								if (ready) {
									emit(emitter, true);
								} else {
									loadAd2(emitter, bundle);
								}
							}
						}).b(io.reactivex.g.a_2.a()).e();
					}
				}).e();
			}
		});
	}

	public void setLocalBid(boolean isLocalBid) {
		config.localBid = isLocalBid;
	}

	@Override public void show() {
		if(ad != null && isReady()) {
			ad.show();
		}
	}

	private void loadAd2(final d_2<AdResult> emitter, final Bundle bundle) throws Exception {
		c_2<String> observable;
		// With localBid the tag comes from the local TagRotator; otherwise it is requested over
		// the socket.
		if(config.localBid) {
			observable = fetchRotatingTag();
		} else {
			observable = fetchWebSocketTag();
		}

		// "2" is the default tag when no fallback tag is configured
		observable
				.c(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag)
				.b(new io.reactivex.c.d_2<String>() {
					@Override
					public void a(String adUnit) throws Exception {
						try {
							currentTag = adUnit;

							setTag(currentTag);
							final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
									.addCustomTargeting("client-id", config.clientId);

							// A null bundle or an unreadable "location" entry only drops location
							// targeting; the request is still sent.
							if(bundle != null) {
								try {
									Location location = bundle.getParcelable("location");

									if (location != null) {
										builder.setLocation(location);
									}
								} catch (Exception e) {
									a_2.a(e);
								}
							}

							ad = new PublisherInterstitialAd(activity);
							// The unit id is publisherId concatenated with the tag, e.g. "/123/" +
							// "2" gives "/123/2".
							ad.setAdUnitId(config.publisherId + adUnit);
							ad.setAdListener(new DfpAdListener(emitter));

							// loadAd is posted to the main thread; building the request and ad
							// happens on the calling thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									ad.loadAd(builder.build());
								}
							});
						} catch (Exception e) {
							a_2.a(e);
							emit(emitter, false);
						}
					}
				}).e();
	}

	private c_2<String> fetchRotatingTag() {
		return c_2.a(new e_2<String>() {
			@Override public void a(d_2<String> emitter) throws Exception {
				// The rotator is created lazily on first local bid and kept, so its index persists
				// across loads.
				if(tagRotator == null) {
					tagRotator = new TagRotator(config, TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
				}

				emitter.a(tagRotator.currentTag());
				emitter.c();
			}
		});
	}

	private c_2<String> fetchWebSocketTag() throws Exception {
		return c_2.a(new e_2<String>() {
			@Override
			public void a(final d_2<String> emitter) throws Exception {
				// Each tag request opens a new socket; every path below closes it and emits
				// exactly one tag.
				socket.connect(new WebSocketListener() {
					@Override public void onOpen(WebSocket webSocket, Response response) {
						super.onOpen(webSocket, response);

						try {
							JSONObject request = new JSONObject();
							request.put("type", "tag");
							request.put("clientId", clientId);
							request.put("adunit", config.clientId);
							// sdkVersion is sent as a fixed number.
							request.put("sdkVersion", 6);
							webSocket.send(request.toString());
						} catch (Exception e) {
							webSocket.close(1000, null);
							emitter.a(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
							emitter.c();
						}
					}

					@Override public void onMessage(WebSocket webSocket, String text) {
						super.onMessage(webSocket, text);

						// One reply is expected, so the socket is closed before parsing.
						webSocket.close(1000, null);

						try {
							JSONObject response = new JSONObject(text);
							// A reply without "tag" yields the fallback tag.
							emitter.a(response.optString("tag", TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag));
							emitter.c();
						} catch (Exception e) {
							a_2.a(e);
							emitter.a(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
							emitter.c();
						}
					}

					// Connection failure still emits the fallback tag, so the load proceeds.
					@Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
						super.onFailure(webSocket, t, response);
						try {
							a_2.a(t);
						} catch (Exception e) {
							a_2.a(e);
						}

						webSocket.close(1000, null);
						emitter.a(TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag);
						emitter.c();
					}
				});
			}
		});
	}

	@Override public JSONObject getExtras() {
		JSONObject json = new JSONObject();

		try {
			json.put("clientId", config.clientId);
			json.put("adunit", getAdUnit());
			json.put("isLocalBid", config.localBid);
		} catch (Exception e) {
			a_2.a(e);
		}

		return json;
	}

	@Override
	public boolean isReady() {
		return ad == null ? false : ad.isLoaded();
	}

	private class DfpAdListener extends AdListener {
		private d_2<AdResult> emitter;

		public DfpAdListener(d_2<AdResult> emitter) {
			this.emitter = emitter;
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
	    d.a.a_2.a("dfpNetwork").a("DFP onAdLoaded publisherId: %s, clientId: %s, adUnit: %s", config.publisherId, config.clientId, currentTag);

      // A successful load moves the rotator up one tag; the rotator exists only after a local bid.
      if (tagRotator != null) {
        tagRotator.upgrade();
      }

      emit(emitter, true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
	    d.a.a_2.a("dfpNetwork").a("DFP onAdFailed publisherId: %s, clientId: %s, adUnit: %s", config.publisherId, config.clientId, currentTag);

      // A failed load moves the rotator down one tag.
      if (tagRotator != null) {
        tagRotator.downgrade();
      }

      emit(emitter, false);
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();

	    if (getListener() != null) {
		    getListener().onShown(DfpAdapter.this);
	    }
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();

	    if (getListener() != null) {
		    getListener().onClicked(DfpAdapter.this);
	    }
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();

			if (getListener() != null) {
				getListener().onDismissed(DfpAdapter.this);
			}
    }
  }
}
