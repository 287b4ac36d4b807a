/*
 * Placeholder wrapper whose load emits one failed AdResult and completes on subscription, and
 * whose show does nothing.
 */
package com.rennetec.network;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Adapter that never loads an ad: every load reports failure.
 */
abstract class NullInterstitialAdapter extends NetworkAd<Object> {

    /**
     * The varargs Void constructor accepts any number of null arguments and ignores them.
     */
    public NullInterstitialAdapter(Void... args) {}

    @Override
    public Observable<AdResult> load(Bundle options) {
        return Observable.create(new ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(ObservableEmitter<AdResult> emitter) throws Exception {
                emitResult(emitter, false);
            }
        });
    }

    @Override
    public void show() {}
}
