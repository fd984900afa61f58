package com.ralnevan.android.analytics.internal;

import com.ralnevan.android.analytics.AnalyticsEvent;

/**
 * A step of the SDK's start-up.
 */
public class StartupFlowEvent extends AnalyticsEvent {

    public StartupFlowEvent(String name) {
        super("startup", name);
    }
}
