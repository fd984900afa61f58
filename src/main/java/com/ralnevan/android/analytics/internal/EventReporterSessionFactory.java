/*
 * Builds analytics sessions that share this factory's server choice, app fields, device fields and
 * current login. Each session gets a random UUID. Every event it reports is written to JSON, given
 * a meta object built fresh at report time, and POSTed to the events path of the target server.
 * Because meta is rebuilt for each event, a login or logout between two reports changes the user
 * fields of the later one.
 */
package com.ralnevan.android.analytics.internal;

import android.content.Context;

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
 * Makes analytics sessions for one app, and builds the meta object of their events.
 */
public class EventReporterSessionFactory {

    public enum TargetServer {
        /**
         * Each constant's host label becomes the first part of the server name, so sandbox,
         * staging and production each get their own analytics host.
         */
        sandbox("sandbox-analytics"), staging("staging-analytics"), production("analytics");

        private final String host;

        TargetServer(String host) {
            this.host = host;
        }

        public String getUrl() {
            return "http://" + host + ".ralnevan.test/";
        }
    }

    private final TargetServer targetServer;
    /**
     * Flat name and value pairs: each even index holds a key and the next index holds its value,
     * and newMeta walks the array two at a time.
     */
    private final String[] appMeta;
    private final IJSONObjectHandler deviceMetaHandler;
    /**
     * Null while logged out. userId and userNickname are set and cleared together under the
     * factory lock.
     */
    private Long userId;
    private String userNickname;

    public EventReporterSessionFactory(TargetServer targetServer, String countryCode, String appKey,
                                       String appVersion, String sdkVersion, String distributor,
                                       Context context) {
        this.targetServer = targetServer;
        this.appMeta = new String[] {"app_key", appKey, "app_version", appVersion, "sdk_version", sdkVersion,
                "country", countryCode, "distributor", distributor};
        this.deviceMetaHandler = new EventDeviceMetaHandler(context);
    }

    /**
     * Each call makes an independent session with a new random ID.
     */
    public IEventReporterSession newEventReporterSession(String name) {
        return new EventReporterSession();
    }

    /**
     * setLogin, logout and newMeta share one lock, so a meta object never pairs one login's ID
     * with another login's nickname.
     */
    public synchronized void setLogin(long id, String nickname) {
        userId = id;
        userNickname = nickname;
    }

    public synchronized void logout() {
        userId = null;
        userNickname = null;
    }

    /**
     * The session_id goes in first, then the app fields, then the user fields (only when logged
     * in), and then the device handler adds its fields. A later put with the same key replaces the
     * earlier value.
     */
    private synchronized JSONObject newMeta(String sessionId) throws JSONException {
        JSONObject meta = new JSONObject();
        meta.put("session_id", sessionId);
        for (int i = 0; i < appMeta.length; i += 2) {
            meta.put(appMeta[i], appMeta[i + 1]);
        }
        if (userId != null) {
            meta.put("user_id", userId);
            meta.put("user_nickname", userNickname);
        }
        deviceMetaHandler.process(meta);
        return meta;
    }

    /**
     * POSTs each event, with the factory's meta, to "events" on the target server.
     */
    private class EventReporterSession implements IEventReporterSession {

        /**
         * Fixed for the life of the session and sent as meta.session_id on every event.
         */
        private final String sessionId = UUID.randomUUID().toString();

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public void report(String eventName) throws EventReportException {
            // A bare name becomes an event of type "analytics" with no extra fields.
            report(new AnalyticsEvent("analytics", eventName));
        }

        @Override
        public void report(AnalyticsEvent event) throws EventReportException {
            JSONObject json = new JSONObject();
            try {
                event.writeTo(json);
                json.put("meta", newMeta(sessionId));
            } catch (JSONException ex) {
                throw new EventReportException(ex);
            }
            // A new client with no headers is made for every event, so these requests carry none
            // of the SDK's credential headers. The shared worker thread still sends them in order.
            RalnevanHttpClient client = new RalnevanHttpClient(Collections.<String, String>emptyMap());
            client.setBaseURL(targetServer.getUrl());
            HttpRequest request = new HttpRequest();
            request.setMethod("POST");
            request.setPath("events");
            request.setBody(json);
            // The call returns at once. The response is handled later on the client's worker
            // thread, where an error is only logged, so the caller never learns that a send
            // failed.
            client.sendRequest(request, new RalnevanJsonHttpResponseHandler(client) {
                @Override
                public void onSuccess(JSONObject json, String cookie) {
                }

                @Override
                public void onError(Error error, JSONObject json) {
                    MLog.e("EventReporterSession", "events - error", error);
                }
            });
        }
    }
}
