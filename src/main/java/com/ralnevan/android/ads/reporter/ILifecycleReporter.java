/*
 * Declares one callback per Activity lifecycle step, and each receives the Activity and the ad
 * layer's AtlData, so a reporter can follow the game screen without subclassing it.
 */
package com.ralnevan.android.ads.reporter;

import android.app.Activity;

import com.ralnevan.android.ads.AtlData;

/**
 * Receives the game Activity's lifecycle.
 */
public interface ILifecycleReporter {
    void onCreate(Activity activity, AtlData atlData);
    void onRestart(Activity activity, AtlData atlData);
    void onStart(Activity activity, AtlData atlData);
    void onResume(Activity activity, AtlData atlData);
    void onPause(Activity activity, AtlData atlData);
    void onStop(Activity activity, AtlData atlData);
    void onDestroy(Activity activity, AtlData atlData);
}
