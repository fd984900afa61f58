/*
 * Checks that lifecycle calls on the RalnevanImpl singleton before initialize do nothing but log,
 * and leave the SDK uninitialized.
 */
package com.ralnevan.global.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BeforeInitializeTest {

    @Test
    public void lifecycleBeforeInitializeOnlyLogs() {
        RalnevanImpl ralnevan = RalnevanImpl.getInstance();
        ralnevan.onResume();
        ralnevan.onPause();
        ralnevan.onStop();
        ralnevan.onRestart();
        ralnevan.onDestroy();
        assertFalse(Ralnevan.isInitialized());
        // Five calls must give exactly five entries, so a call that logs twice, or not at all,
        // fails the test.
        assertEquals(5, ShadowLog.getLogsForTag(RalnevanImpl.TAG).size());
    }
}
