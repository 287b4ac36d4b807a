/*
 * Holds whether a load succeeded and which network wrapper produced it; both are set only in the
 * constructor.
 */
package com.rennetec.network;

public class AdResult {
    private boolean success;
    private NetworkAd adapter;

    public AdResult(NetworkAd adapter, boolean success) {
        this.adapter = adapter;
        this.success = success;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public NetworkAd getAdapter() {
        return this.adapter;
    }
}
