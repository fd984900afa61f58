/*
 * Declares the SDK surface that a game Activity drives: initialize with the server mode, app key,
 * version and social credentials, one method per lifecycle step, getters for app and SDK settings,
 * factories for analytics activities, and handling of activity results, which returns a boolean.
 */
package com.ralnevan.global.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.android.analytics.IAnalyticsActivity;

/**
 * The SDK calls that a game's Activity makes.
 */
public interface IRalnevanImpl {
    void initialize(Activity activity, ServerMode serverMode, String appKey, String appVersion,
                    String socialConsumerKey, String socialConsumerSecret);
    void onCreate();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onRestart();
    void onDestroy();
    String getSDKVersion();
    String getAppVersion();
    String getAppKey();
    boolean isInitialized();
    IAnalyticsActivity newAnalyticsActivity();
    IAnalyticsActivity newAnalyticsActivity(String name);
    ServerMode getServerMode();
    String getRalnevanVendorId();
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    Context getApplicationContext();
}
