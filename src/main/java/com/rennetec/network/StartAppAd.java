package com.rennetec.network;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * StartApp position. The StartApp SDK is not part of this app, so the position never fills.
 */
public class StartAppAd extends NullInterstitialAdapter {

    public StartAppAd(Activity activity, JsonObject params) {
    }
}
