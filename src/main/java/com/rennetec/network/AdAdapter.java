/*
 * Contract for an ad network wrapper: an asynchronous load, then a show.
 */
package com.rennetec.network;

import android.os.Bundle;

import io.reactivex.Observable;

interface AdAdapter {
    Observable<AdResult> load(Bundle options);
    void show();
}
