/*
 * Turns stored credentials and app details into a RalnevanHttpClient whose fixed headers carry
 * them. The app headers are captured once at construction. The credential values are read from
 * cred on each newClient call, so each client gets the values cred holds at that moment.
 */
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
    private final String[] appHeaders;

    public RalnevanHttpClientFactory(Credentials cred, String analyticsSessionId, String bankStoreVisitId,
                                     String appId, String appVersion, String sdkVersion) {
        this.cred = cred;
        this.appHeaders = new String[] {"App-Id", appId, "App-Version", appVersion, "SDK-Version", sdkVersion,
                "Analytics-Session-Id", analyticsSessionId, "Bank-Visit-Id", bankStoreVisitId};
    }

    @Override
    public RalnevanHttpClient newClient(int apiVersion) throws InvalidCredentialsConfigurationException {
        // A missing consumer key or secret fails before any client is built.
        if (TextUtils.isEmpty(cred.getConsumerKey()) || TextUtils.isEmpty(cred.getConsumerSecret())) {
            throw new InvalidCredentialsConfigurationException();
        }
        String[] clientHeaders = {"API-Version", String.valueOf(apiVersion), "Consumer-Key", cred.getConsumerKey(),
                "OAuth-Token", cred.getOAuthToken(), "OAuth2-Token", cred.getOAuth2Token()};
        Map<String, String> headers = new HashMap<String, String>();
        // Only the headers that have a value are sent.
        for (String[] values : new String[][] {appHeaders, clientHeaders}) {
            for (int i = 0; i < values.length; i += 2) {
                if (!TextUtils.isEmpty(values[i + 1])) {
                    // Each name gets the X-Ralnevan- prefix. For example, apiVersion 1 becomes the
                    // header X-Ralnevan-API-Version with value 1, and an empty or null OAuth token
                    // is left out entirely.
                    headers.put("X-Ralnevan-" + values[i], values[i + 1]);
                }
            }
        }
        if (!TextUtils.isEmpty(cred.getCookie())) {
            // The cookie is sent as a plain Cookie header, without the prefix, and only when it is
            // set.
            headers.put("Cookie", cred.getCookie());
        }
        return new RalnevanHttpClient(headers);
    }
}
