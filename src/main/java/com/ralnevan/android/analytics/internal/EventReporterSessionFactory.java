package com.ralnevan.android.analytics.internal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes analytics sessions for one app, and builds the meta object of their events.
 */
public class EventReporterSessionFactory {

    public enum TargetServer {
        sandbox("http://sandbox-analytics.ralnevan.test/"),
        staging("http://staging-analytics.ralnevan.test/"),
        production("http://analytics.ralnevan.test/");

        private final String url;

        TargetServer(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final TargetServer targetServer;
    private final String countryCode;
    private final String appKey;
    private final String appVersion;
    private final String sdkVersion;
    private final String distributor;
    private final IJSONObjectHandler deviceMetaHandler;
    private Long userId;
    private String userNickname;

    public EventReporterSessionFactory(TargetServer targetServer, String countryCode, String appKey,
                                       String appVersion, String sdkVersion, String distributor,
                                       Context context) {
        this.targetServer = targetServer;
        this.countryCode = countryCode;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.distributor = distributor;
        this.deviceMetaHandler = new EventDeviceMetaHandler(context);
    }

    public IEventReporterSession newEventReporterSession(String name) {
        return new EventReporterSession(this);
    }

    /**
     * Ties later events to this user.
     */
    public synchronized void setLogin(long id, String nickname) {
        userId = id;
        userNickname = nickname;
    }

    public synchronized void logout() {
        userId = null;
        userNickname = null;
    }

    TargetServer getTargetServer() {
        return targetServer;
    }

    synchronized JSONObject newMeta(String sessionId) throws JSONException {
        JSONObject meta = new JSONObject();
        meta.put("session_id", sessionId);
        meta.put("app_key", appKey);
        meta.put("app_version", appVersion);
        meta.put("sdk_version", sdkVersion);
        meta.put("country", countryCode);
        meta.put("distributor", distributor);
        if (userId != null) {
            meta.put("user_id", userId);
            meta.put("user_nickname", userNickname);
        }
        deviceMetaHandler.process(meta);
        return meta;
    }
}
