/*
 * Holds a process-wide list of analytics activities and passes each app lifecycle call to every
 * one of them, in the order they were added. Activities can be added but not removed.
 */
package com.ralnevan.android.analytics.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards the app's lifecycle to every analytics activity added.
 */
public class AnalyticsActivityManager {

    private static final AnalyticsActivityManager instance = new AnalyticsActivityManager();

    /**
     * A copy-on-write list lets an activity be added while another thread is looping over the
     * list, and each loop sees the list as it was when that loop began.
     */
    private final List<AnalyticsActivity> activities = new CopyOnWriteArrayList<AnalyticsActivity>();

    public static AnalyticsActivityManager getInstance() {
        return instance;
    }

    public void addAnalyticsActivity(AnalyticsActivity activity) {
        activities.add(activity);
    }

    public void onStart() {
        for (AnalyticsActivity activity : activities) {
            activity.onStart();
        }
    }

    public void onPause() {
        for (AnalyticsActivity activity : activities) {
            activity.onPause();
        }
    }

    public void onResume() {
        for (AnalyticsActivity activity : activities) {
            activity.onResume();
        }
    }

    public void onStop() {
        for (AnalyticsActivity activity : activities) {
            activity.onStop();
        }
    }
}
