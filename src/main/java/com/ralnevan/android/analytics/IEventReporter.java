/*
 * Declares reporting by a bare event name or by a full event, with any failure wrapped in a
 * checked EventReportException that carries the cause.
 */
package com.ralnevan.android.analytics;

/**
 * Reports analytics events.
 */
public interface IEventReporter {

    class EventReportException extends Exception {
        public EventReportException(Throwable cause) {
            super(cause);
        }
    }

    void report(String eventName) throws EventReportException;

    void report(AnalyticsEvent event) throws EventReportException;
}
