/*
 * Ties one named screen to its own analytics session. The constructor asks the factory for a
 * session, and each lifecycle callback sends an event whose type is the step and whose name is the
 * activity's name. Failures to report are logged rather than thrown.
 */
package com.ralnevan.android.analytics.internal;

import com.ralnevan.android.analytics.AnalyticsEvent;
import com.ralnevan.android.analytics.IAnalyticsActivity;
import com.ralnevan.android.analytics.IEventReporter;
import com.ralnevan.global.android.util.MLog;

/**
 * Reports each lifecycle step of one named activity in a session of its own.
 */
public class AnalyticsActivity implements IAnalyticsActivity {

    private static final String TAG = "AnalyticsActivity";

    private final String name;
    private final IEventReporterSession session;

    public AnalyticsActivity(String name, EventReporterSessionFactory factory) {
        this.name = name;
        this.session = factory.newEventReporterSession(name);
    }

    @Override
    public void onStart() {
        report("start");
    }

    @Override
    public void onPause() {
        report("pause");
    }

    @Override
    public void onResume() {
        report("resume");
    }

    @Override
    public void onStop() {
        report("stop");
    }

    /**
     * For example, onPause on an activity named "shop" sends an event with type "pause" and name
     * "shop".
     */
    private void report(String step) {
        try {
            session.report(new AnalyticsEvent(step, name));
        } catch (IEventReporter.EventReportException ex) {
            MLog.e(TAG, "Activity event could not be recorded", ex);
        }
    }
}
