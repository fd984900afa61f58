package com.ralnevan.android.analytics.internal;

import com.ralnevan.android.analytics.IEventReporter;

/**
 * An event reporter whose events share one session ID.
 */
public interface IEventReporterSession extends IEventReporter {
    String getSessionId();
}
