package com.ralnevan.ww.android.network;

import android.text.TextUtils;

import com.ralnevan.ww.android.network.lang.InvalidCredentialsConfigurationException;
import com.ralnevan.ww.android.network.util.Credentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes clients whose requests carry the app, SDK, session and credential headers.
 */
public class RalnevanHttpClientFactory implements IRalnevanHttpClientFactory {

    private final Credentials cred;
    private final String analyticsSessionId;
    private final String bankStoreVisitId;
    private final String appId;
    private final String appVersion;
    private final String sdkVersion;

    public RalnevanHttpClientFactory(Credentials cred, String analyticsSessionId, String bankStoreVisitId,
                                     String appId, String appVersion, String sdkVersion) {
        this.cred = cred;
        this.analyticsSessionId = analyticsSessionId;
        this.bankStoreVisitId = bankStoreVisitId;
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public RalnevanHttpClient newClient(int apiVersion) throws InvalidCredentialsConfigurationException {
        if (TextUtils.isEmpty(cred.getConsumerKey()) || TextUtils.isEmpty(cred.getConsumerSecret())) {
            throw new InvalidCredentialsConfigurationException();
        }
        Map<String, String> headers = new HashMap<String, String>();
        put(headers, "X-Ralnevan-API-Version", String.valueOf(apiVersion));
        put(headers, "X-Ralnevan-App-Id", appId);
        put(headers, "X-Ralnevan-App-Version", appVersion);
        put(headers, "X-Ralnevan-SDK-Version", sdkVersion);
        put(headers, "X-Ralnevan-Analytics-Session-Id", analyticsSessionId);
        put(headers, "X-Ralnevan-Bank-Visit-Id", bankStoreVisitId);
        put(headers, "X-Ralnevan-Consumer-Key", cred.getConsumerKey());
        put(headers, "X-Ralnevan-OAuth-Token", cred.getOAuthToken());
        if (!TextUtils.isEmpty(cred.getOAuth2Token())) {
            headers.put("Authorization", "Bearer " + cred.getOAuth2Token());
        }
        put(headers, "Cookie", cred.getCookie());
        return new RalnevanHttpClient(headers);
    }

    /**
     * Sets a header only when it has a value.
     */
    private static void put(Map<String, String> headers, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }
}
