package com.ralnevan.android.analytics;

/**
 * An error that the game reports.
 */
public class ErrorEvent extends AnalyticsEvent {

    public ErrorEvent(String error) {
        super("error", "error", "error", error);
    }
}
