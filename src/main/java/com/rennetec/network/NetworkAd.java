/*
 * Base class for network wrappers. It holds the network's ad object of type T, configuration set
 * from outside (priority, ad space, ad unit id, timeout, position, type, tag) and the optional
 * AdListener2 that subclasses notify of ad events. Subclasses implement load and show from
 * AdAdapter and report each load through emitResult, which clears loading and then emits one
 * AdResult and completes.
 */
package com.rennetec.network;

import com.rennetec.AdListener2;

import org.json.JSONObject;

import io.reactivex.ObservableEmitter;

public abstract class NetworkAd<T> implements AdAdapter {
    protected Integer priority;
    protected String adSpace;
    protected String adUnitId;
    protected Integer timeout;
    protected boolean loading = false;
    /**
     * Subclasses that rely on their SDK for state leave this null and use Object as T.
     */
    protected T ad;
    protected T pendingAd;
    protected Integer position;
    protected String type;
    protected String tag;

    protected AdListener2 listener;

    /**
     * Emits exactly one AdResult naming this wrapper, then completes, so a subscriber sees one
     * value per load. Clearing loading first means code reacting to the result already sees no
     * pending load.
     */
    protected void emitResult(ObservableEmitter<AdResult> emitter, boolean success) {
        setLoading(false);
        emitter.onNext(new AdResult(this, success));
        emitter.onComplete();
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    protected void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public AdListener2 getListener() {
        return this.listener;
    }

    public String getAdSpace() {
        return this.adSpace;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer getPriority() {
        return this.priority;
    }

    /**
     * Defaults to false, which the null adapter keeps; the other wrappers override it with their
     * network's own check.
     */
    public boolean isReady() {
        return false;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public JSONObject getExtras() {
        return null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

}
