/*
 * Keeps nine named string settings in one map inside a process-wide singleton, filled from a
 * private SharedPreferences file the first time getInstance runs. The setters change only that
 * map, so nothing reaches the file, or a later process, until save is called. Both loading and
 * saving walk the same KEYS array.
 */
package com.ralnevan.ww.android.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The consumer key and secret, the login tokens and the logged-in user, kept in
 * SharedPreferences. There is one instance, loaded on first use.
 */
public class Credentials {

    private static final String PREFS = "ralnevan_credentials";
    /**
     * A key that is used through the map but not listed here would be neither loaded nor saved.
     */
    private static final String[] KEYS = {"consumer_key", "consumer_secret", "auth_token", "oauth_token",
            "oauth_secret", "oauth2_token", "cookie", "user_id", "user_nickname"};

    private static Credentials instance;

    private final Map<String, String> values = new HashMap<String, String>();

    /**
     * Synchronized, so two threads on first use cannot build two instances. The context is read
     * only on that first call and ignored afterwards.
     */
    public static synchronized Credentials getInstance(Context context) {
        if (instance == null) {
            instance = new Credentials();
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            for (String key : KEYS) {
                // A key absent from the file loads as null, so getters return null rather than "".
                // An empty string set by a caller stays distinct from that.
                instance.values.put(key, prefs.getString(key, null));
            }
        }
        return instance;
    }

    /**
     * Writes every key in KEYS, not only changed ones. Under the SharedPreferences contract a null
     * value removes that key from the file.
     */
    public synchronized void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            editor.putString(key, values.get(key));
        }
        // commit writes synchronously, so a read of the same file right after save sees the new
        // values.
        editor.commit();
    }

    public String getConsumerKey() {
        return values.get("consumer_key");
    }

    /**
     * Setters touch only memory. Callers must call save for the value to persist.
     */
    public void setConsumerKey(String consumerKey) {
        values.put("consumer_key", consumerKey);
    }

    public String getConsumerSecret() {
        return values.get("consumer_secret");
    }

    public void setConsumerSecret(String consumerSecret) {
        values.put("consumer_secret", consumerSecret);
    }

    public String getAuthToken() {
        return values.get("auth_token");
    }

    public void setAuthToken(String authToken) {
        values.put("auth_token", authToken);
    }

    public String getOAuthToken() {
        return values.get("oauth_token");
    }

    public void setOAuthToken(String oauthToken) {
        values.put("oauth_token", oauthToken);
    }

    public void setOAuthTokenSecret(String oauthTokenSecret) {
        values.put("oauth_secret", oauthTokenSecret);
    }

    public String getOAuth2Token() {
        return values.get("oauth2_token");
    }

    public void setOAuth2Token(String oauth2Token) {
        values.put("oauth2_token", oauth2Token);
    }

    public String getCookie() {
        return values.get("cookie");
    }

    public void setCookie(String cookie) {
        values.put("cookie", cookie);
    }

    public String getUserId() {
        return values.get("user_id");
    }

    public void setUserId(String userId) {
        values.put("user_id", userId);
    }

    public String getUserNickname() {
        return values.get("user_nickname");
    }

    public void setUserNickname(String userNickname) {
        values.put("user_nickname", userNickname);
    }
}
