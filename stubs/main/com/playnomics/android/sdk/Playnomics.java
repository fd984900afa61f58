package com.playnomics.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the Playnomics ad and analytics SDK, which no package registry serves. It shows
 * no ads and sends nothing: it logs each call and keeps what it was given.
 */
public final class Playnomics {

    private static final String TAG = "Playnomics";

    public static long appId;
    public static final List<String> preloadedPlacements = new ArrayList<String>();
    public static String shownPlacement;
    public static boolean resumed;

    public static void start(Activity activity, long id) {
        Log.i(TAG, "start " + id);
        appId = id;
    }

    public static void preloadPlacements(String[] names) {
        Log.i(TAG, "preloadPlacements " + Arrays.toString(names));
        preloadedPlacements.addAll(Arrays.asList(names));
    }

    public static void showPlacement(String name, Activity activity) {
        Log.i(TAG, "showPlacement " + name);
        shownPlacement = name;
    }

    public static void onActivityResumed(Activity activity) {
        Log.i(TAG, "onActivityResumed");
        resumed = true;
    }

    public static void onActivityPaused(Activity activity) {
        Log.i(TAG, "onActivityPaused");
        resumed = false;
    }
}
