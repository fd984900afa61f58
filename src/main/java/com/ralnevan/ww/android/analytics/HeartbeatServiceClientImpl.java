/*
 * Sends a heartbeat POST to the boot server on the main looper. Starting posts one run at once,
 * and each run schedules the next one a minute later before it sends. Stopping removes the pending
 * run, which ends the chain.
 */
package com.ralnevan.ww.android.analytics;

import android.app.Application;
import android.os.Handler;

import com.ralnevan.global.android.RalnevanImpl;
import com.ralnevan.global.android.lang.Error;
import com.ralnevan.global.android.util.MLog;
import com.ralnevan.ww.android.network.HttpRequest;
import com.ralnevan.ww.android.network.RalnevanHttpClient;
import com.ralnevan.ww.android.network.RalnevanJsonHttpResponseHandler;
import com.ralnevan.ww.android.network.lang.InvalidCredentialsConfigurationException;

import org.json.JSONObject;

/**
 * While started, POSTs "heartbeat" to the boot server at once and then every INTERVAL_MS, on the
 * main looper.
 */
public class HeartbeatServiceClientImpl implements HeartbeatServiceClient, Runnable {

    private static final String TAG = "HeartbeatServiceClient";
    /**
     * 60 * 1000 = 60000 ms, or one minute between heartbeats.
     */
    private static final long INTERVAL_MS = 60 * 1000;

    private final Handler handler;

    public HeartbeatServiceClientImpl(Application application) {
        handler = new Handler(application.getMainLooper());
    }

    @Override
    public void startHeartbeat() {
        // Removing first stops a second start from running two interleaved chains.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void stopHeartbeat() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Scheduling comes first, so a heartbeat skipped for missing credentials is still followed
        // by the next one.
        handler.postDelayed(this, INTERVAL_MS);
        try {
            // API version 1. If newClient throws InvalidCredentialsConfigurationException, this
            // run logs the error and sends nothing.
            RalnevanHttpClient client = RalnevanImpl.getInstance().newClientFactory().newClient(1);
            client.setBaseURL(RalnevanImpl.getInstance().getAppConfig().getBootServer());
            HttpRequest request = new HttpRequest();
            request.setMethod("POST");
            request.setPath("heartbeat");
            client.sendRequest(request, new RalnevanJsonHttpResponseHandler(client) {
                @Override
                public void onSuccess(JSONObject json, String cookie) {
                }

                @Override
                public void onError(Error error, JSONObject json) {
                    MLog.e(TAG, "heartbeat - error", error);
                }
            });
        } catch (InvalidCredentialsConfigurationException ex) {
            MLog.e(TAG, "heartbeat - no credentials", ex);
        }
    }
}
