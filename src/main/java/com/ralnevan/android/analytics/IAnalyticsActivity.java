package com.ralnevan.android.analytics;

/**
 * A screen or part of the game whose lifecycle is reported.
 */
public interface IAnalyticsActivity {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
}
