/*
 * Checks under Robolectric that PlaynomicsReporter configures itself, logs its app id, and passes
 * activity lifecycle calls to the Playnomics static state. It also checks how its info string
 * reads with and without the version.
 */
package com.ralnevan.android.ads.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.playnomics.android.sdk.Playnomics;
import com.ralnevan.android.ads.AtlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlaynomicsReporterTest {

    private final PlaynomicsReporter reporter = new PlaynomicsReporter();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final AtlData data = new AtlData();

    @Test
    public void configuredReporterStartsPlaynomicsAndReportsTheLifecycle() {
        // Log.INFO is 4, so the joined string reads "4 App ID: …". This proves both the log level
        // and the message of the first entry under that tag.
        assertTrue(reporter.configure(activity, false, false));
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("PlaynomicsReporter").get(0);
        assertEquals(Log.INFO + " App ID: 1234567890", log.type + " " + log.msg);
        reporter.onCreate(activity, data);
        assertEquals(1234567890L, Playnomics.appId);
        // The list prints as "[appStart]", so onCreate must preload exactly one placement and show
        // that same one.
        assertEquals("[appStart] appStart", Playnomics.preloadedPlacements + " " + Playnomics.shownPlacement);
        reporter.onStart(activity, data);
        // Calls alternate between setting and clearing resumed, so each assertion proves the
        // preceding call changed it: start and resume set it, pause and stop clear it.
        assertTrue(Playnomics.resumed);
        reporter.onPause(activity, data);
        assertFalse(Playnomics.resumed);
        reporter.onResume(activity, data);
        assertTrue(Playnomics.resumed);
        reporter.onStop(activity, data);
        assertFalse(Playnomics.resumed);
    }

    @Test
    public void infoStringNamesPlaynomicsAndOptionallyItsVersion() {
        assertEquals("Playnomics", reporter.getInfoString(false));
        // The version is added in parentheses only when the flag is true.
        assertEquals("Playnomics (1.2.2)", reporter.getInfoString(true));
    }
}
