package com.ralnevan.android.analytics.internal;

import com.ralnevan.android.analytics.AnalyticsEvent;
import com.ralnevan.global.android.lang.Error;
import com.ralnevan.global.android.util.MLog;
import com.ralnevan.ww.android.network.HttpRequest;
import com.ralnevan.ww.android.network.RalnevanHttpClient;
import com.ralnevan.ww.android.network.RalnevanJsonHttpResponseHandler;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs each event, with the factory's meta, to "events" on the target server.
 */
class EventReporterSession implements IEventReporterSession {

    private static final String TAG = "EventReporterSession";

    private final String sessionId = UUID.randomUUID().toString();
    private final EventReporterSessionFactory factory;

    EventReporterSession(EventReporterSessionFactory factory) {
        this.factory = factory;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void report(String eventName) throws EventReportException {
        report(new AnalyticsEvent("analytics", eventName));
    }

    @Override
    public void report(AnalyticsEvent event) throws EventReportException {
        JSONObject json = new JSONObject();
        try {
            event.writeTo(json);
            json.put("meta", factory.newMeta(sessionId));
        } catch (JSONException ex) {
            throw new EventReportException(ex);
        }
        RalnevanHttpClient client = new RalnevanHttpClient(Collections.<String, String>emptyMap());
        client.setBaseURL(factory.getTargetServer().getUrl());
        HttpRequest request = new HttpRequest();
        request.setMethod("POST");
        request.setPath("events");
        request.setBody(json);
        client.sendRequest(request, new RalnevanJsonHttpResponseHandler(client) {
            @Override
            public void onSuccess(JSONObject json, String cookie) {
            }

            @Override
            public void onError(Error error, JSONObject json) {
                MLog.e(TAG, "events - error", error);
            }
        });
    }
}
