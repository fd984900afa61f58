package com.ralnevan.global.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralnevan.stubs.ServerStandIn;
import com.ralnevan.ww.android.ui.mobageweb.RalnevanWebManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class RalnevanImplTest {

    private final RalnevanImpl ralnevan = RalnevanImpl.getInstance();

    @Test
    public void initializeBootsTheSdk() throws Exception {
        ServerStandIn server = initialize();
        assertTrue(Ralnevan.isInitialized());
        assertEquals(1, server.await(request -> request.url().equals("http://sandbox-analytics.ralnevan.test/events")
                && request.body().contains("\"name\":\"ralnevanBoot\""), 1).size());
        Intent register = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("com.google.android.gsf", register.getPackage());
        assertEquals("c2dm@ralnevan.test", register.getStringExtra("sender"));
        assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
    }

    @Test
    public void sdkVersionComesFromTheResource() throws Exception {
        initialize();
        AtomicReference<String> version = new AtomicReference<String>();
        RalnevanImpl.getSDKVersion((status, error, v) -> version.set(v));
        assertEquals("1.0.0", ralnevan.getSDKVersion());
        assertEquals("1.0.0", version.get());
    }

    @Test
    public void vendorIdIsSha1OfLowerCaseMac() throws Exception {
        initialize();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:0F");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        AtomicReference<String> id = new AtomicReference<String>();
        RalnevanImpl.getRalnevanVendorId((status, error, mvid) -> id.set(mvid));
        assertEquals("7de2262d41a3fb505721a19e6eb6df808c249d77", ralnevan.getRalnevanVendorId());
        assertEquals(ralnevan.getRalnevanVendorId(), id.get());
    }

    @Test
    public void handleActivityResultTakesOnlyTheWebScreensRequestCode() throws Exception {
        initialize();
        assertTrue(ralnevan.handleActivityResult(RalnevanWebManager.REQUEST_CODE, Activity.RESULT_OK, null));
        assertFalse(ralnevan.handleActivityResult(1, Activity.RESULT_OK, null));
    }

    /** Starts the server stand-in and initializes the SDK as a game does. */
    public static ServerStandIn initialize() throws IOException {
        ServerStandIn server = ServerStandIn.start();
        RalnevanImpl.getInstance().initialize(Robolectric.buildActivity(Activity.class).get(), ServerMode.SANDBOX,
                "game-key", "2.0", "consumer-key", "consumer-secret");
        return server;
    }
}
