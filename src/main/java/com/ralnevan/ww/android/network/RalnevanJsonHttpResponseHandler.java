package com.ralnevan.ww.android.network;

import com.ralnevan.global.android.lang.Error;

import org.json.JSONObject;

/**
 * Receives the JSON outcome of a request sent through a RalnevanHttpClient.
 */
public abstract class RalnevanJsonHttpResponseHandler {

    protected final RalnevanHttpClient client;

    public RalnevanJsonHttpResponseHandler(RalnevanHttpClient client) {
        this.client = client;
    }

    public abstract void onSuccess(JSONObject json, String cookie);

    public abstract void onError(Error error, JSONObject json);
}
