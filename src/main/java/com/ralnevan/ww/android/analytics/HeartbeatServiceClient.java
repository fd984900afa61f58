package com.ralnevan.ww.android.analytics;

/**
 * Tells the boot server at intervals that the app is running.
 */
public interface HeartbeatServiceClient {
    void startHeartbeat();
    void stopHeartbeat();
}
