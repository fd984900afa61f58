package com.ralnevan.ww.android.network.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The consumer key and secret, the login tokens and the logged-in user, kept in
 * SharedPreferences. There is one instance, loaded on first use.
 */
public class Credentials {

    private static final String PREFS = "ralnevan_credentials";

    private static Credentials instance;

    private String consumerKey;
    private String consumerSecret;
    private String authToken;
    private String oauthToken;
    private String oauthTokenSecret;
    private String oauth2Token;
    private String cookie;
    private String userId;
    private String userNickname;

    public static synchronized Credentials getInstance(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            instance = new Credentials();
            instance.consumerKey = prefs.getString("consumer_key", null);
            instance.consumerSecret = prefs.getString("consumer_secret", null);
            instance.authToken = prefs.getString("auth_token", null);
            instance.oauthToken = prefs.getString("oauth_token", null);
            instance.oauthTokenSecret = prefs.getString("oauth_secret", null);
            instance.oauth2Token = prefs.getString("oauth2_token", null);
            instance.cookie = prefs.getString("cookie", null);
            instance.userId = prefs.getString("user_id", null);
            instance.userNickname = prefs.getString("user_nickname", null);
        }
        return instance;
    }

    public synchronized void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("consumer_key", consumerKey)
                .putString("consumer_secret", consumerSecret)
                .putString("auth_token", authToken)
                .putString("oauth_token", oauthToken)
                .putString("oauth_secret", oauthTokenSecret)
                .putString("oauth2_token", oauth2Token)
                .putString("cookie", cookie)
                .putString("user_id", userId)
                .putString("user_nickname", userNickname)
                .commit();
    }

    public boolean hasAuthToken() {
        return !TextUtils.isEmpty(authToken);
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getOAuthToken() {
        return oauthToken;
    }

    public void setOAuthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setOAuthTokenSecret(String oauthTokenSecret) {
        this.oauthTokenSecret = oauthTokenSecret;
    }

    public String getOAuth2Token() {
        return oauth2Token;
    }

    public void setOAuth2Token(String oauth2Token) {
        this.oauth2Token = oauth2Token;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
