/*
 * Runs RalnevanImpl through its jobs under Robolectric after a sandbox initialize. A local HTTP
 * server, set as the JVM's HTTP proxy, records every request the SDK makes. Each test drives the
 * singleton or its static reporting methods. It then waits on the server for matching requests and
 * checks their bodies and headers, along with stored preferences, log lines and shadowed Android
 * services. The server's request list is never cleared, so tests match on distinctive text or
 * count from a baseline.
 */
package com.ralnevan.global.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ralnevan.android.analytics.internal.EventDeviceMetaHandler;
import com.ralnevan.android.analytics.internal.EventReporterSessionFactory;
import com.ralnevan.global.android.lang.Error;
import com.ralnevan.global.android.notification.AuthNotifications;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.stubs.ServerStandIn;
import com.ralnevan.ww.android.network.HttpRequest;
import com.ralnevan.ww.android.network.RalnevanHttpClient;
import com.ralnevan.ww.android.network.RalnevanJsonHttpResponseHandler;
import com.ralnevan.ww.android.network.lang.InvalidCredentialsConfigurationException;
import com.ralnevan.ww.android.network.util.Credentials;
import com.ralnevan.ww.android.ui.mobageweb.RalnevanWebManager;
import com.sun.net.httpserver.Headers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The SDK's jobs, called as a game calls them after initialize, with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class RalnevanImplTest {

    private final RalnevanImpl ralnevan = RalnevanImpl.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = context.getSharedPreferences("ralnevan_credentials", Context.MODE_PRIVATE);
    private final AtomicReference<String> result = new AtomicReference<String>();
    /**
     * Counted down by the reestablish callbacks. With two failures allowed, a test can tell one
     * failure from none.
     */
    private final CountDownLatch failures = new CountDownLatch(2);
    private final CountDownLatch success = new CountDownLatch(1);
    private ServerStandIn server;

    @Before
    public void initialize() throws Exception {
        // The server starts first so the proxy properties are already set when initialize sends
        // its first requests.
        server = ServerStandIn.start();
        ralnevan.initialize(Robolectric.buildActivity(Activity.class).get(), ServerMode.SANDBOX,
                "game-key", "2.0", "consumer-key", "consumer-secret");
    }

    /** The event posted to the sandbox analytics server whose body holds this text. */
    private JSONObject event(String text) throws Exception {
        // Takes the first match. If none arrives within the wait, get(0) throws, which is how a
        // missing event fails a test.
        return new JSONObject(server.await(r -> r.url().equals("http://sandbox-analytics.ralnevan.test/events")
                && r.body().contains(text), 1).get(0).body());
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(RalnevanImpl.TAG);
        // Throws if nothing has been logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initializeBootsTheSdk() throws Exception {
        assertTrue(Ralnevan.isInitialized());
        // initialize must have posted a boot event; event() fails the test otherwise.
        event("\"name\":\"ralnevanBoot\"");
        // initialize must also have started a push-registration service intent carrying a sender
        // and a PendingIntent.
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER com.google.android.gsf c2dm@ralnevan.test",
                register.getAction() + " " + register.getPackage() + " " + register.getStringExtra("sender"));
        assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
    }

    @Test
    public void sdkVersionComesFromTheResource() throws Exception {
        // The result is read at once without waiting, so the callback must run before
        // getSDKVersion returns.
        RalnevanImpl.getSDKVersion((status, error, version) -> result.set(version));
        assertEquals("1.0.0", result.get());
        assertEquals("1.0.0", ralnevan.getSDKVersion());
    }

    @Test
    public void vendorIdIsSha1OfLowerCaseMac() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The MAC is given in upper case. The expected value depends on any case change the SDK
        // makes before hashing.
        shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:0F");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
        RalnevanImpl.getRalnevanVendorId((status, error, mvid) -> result.set(mvid));
        assertEquals("7de2262d41a3fb505721a19e6eb6df808c249d77", result.get());
        // The callback form and the getter must give the same id.
        assertEquals(result.get(), ralnevan.getRalnevanVendorId());
    }

    @Test
    public void handleActivityResultTakesOnlyTheWebScreensRequestCode() throws Exception {
        // Only the web screens' request code is claimed, whatever the result code or data.
        assertTrue(ralnevan.handleActivityResult(RalnevanWebManager.REQUEST_CODE, Activity.RESULT_OK, null));
        assertFalse(ralnevan.handleActivityResult(1, Activity.RESULT_OK, null));
    }

    /**
     * Each outcome counts down its own latch. The latches are fields, so every test starts with
     * fresh counts.
     */
    private void reestablish() throws Exception {
        ralnevan.tryReestablishSession(new RalnevanImpl.ILoginWithExistingSessionCallback() {
            public void onSuccess(Credentials credentials) {
                success.countDown();
            }

            public void onFailer() {
                failures.countDown();
            }
        });
    }

    @Test
    public void reestablishSessionLogsTheGuestInAndSavesTheTokens() throws Exception {
        // A stored guest nickname and password are what the SDK logs in with here.
        context.getSharedPreferences("ralnevan_guest_user", Context.MODE_PRIVATE).edit()
                .putString("nickname", "guest-7").putString("password", "pw-7").commit();
        reestablish();
        assertTrue(success.await(10, TimeUnit.SECONDS));
        // device_type must be the device name Robolectric reports.
        JSONObject login = new JSONObject(server.await(r -> r.url().endsWith("/bank/game-key/session")
                && r.body().contains("\"gamertag\":\"guest-7\""), 1).get(0).body());
        assertEquals("pw-7 robolectric", login.getString("password") + " " + login.getString("device_type"));
        for (String token : new String[] {"auth_token", "oauth_token", "oauth_secret", "oauth2_token"}) {
            // The server answers each token as its name, a dash and a random UUID, so the prefix
            // proves the server's value was saved. The "" default makes a missing key fail.
            assertTrue(stored.getString(token, "").startsWith(token + "-"));
        }
        // The saved cookie must equal the one in memory, so save ran after the cookie was set.
        assertEquals(stored.getString("cookie", null), Credentials.getInstance(context).getCookie());
    }

    @Test
    public void reestablishSessionFallsBackToTheAuthTokenAndFailsAtOnceWithNeither() throws Exception {
        // There is no guest login and the token is empty, so this call must fail without a usable
        // login.
        Credentials.getInstance(context).setAuthToken("");
        reestablish();
        // Setters change only memory, so finding "" in the file shows the call ran save.
        assertEquals("", stored.getString("auth_token", null));
        Credentials.getInstance(context).setAuthToken("token-5");
        reestablish();
        assertTrue(success.await(10, TimeUnit.SECONDS));
        // Had the first call sent a login, its 401 would have come first.
        assertEquals(1, failures.getCount());
        server.await(r -> r.body().contains("\"auth_token\":\"token-5\""), 1);
    }

    @Test
    public void clientsSendTheSdkHeaders() throws Exception {
        // The 3 passed to newClient is the value expected in the API-Version header. The visit id
        // is expected in Bank-Visit-Id.
        RalnevanHttpClient client = ralnevan.newClientFactory("visit-9").newClient(3);
        client.setBaseURL("http://sandbox.ralnevan.test/");
        HttpRequest request = new HttpRequest();
        request.setMethod("GET");
        request.setPath("ping");
        // Both handler methods are empty because only the headers the server recorded are checked.
        client.sendRequest(request, new RalnevanJsonHttpResponseHandler(client) {
            public void onSuccess(JSONObject json, String cookie) {
            }

            public void onError(Error error, JSONObject json) {
            }
        });
        Headers headers = server.await(r -> r.url().endsWith("/ping"), 1).get(0).headers();
        // Pairs of header name and expected value. The loop steps by two and adds the common
        // prefix to each name.
        String[] expected = {"API-Version", "3", "App-Id", "game-key", "App-Version", "2.0", "SDK-Version", "1.0.0",
                "Analytics-Session-Id", ralnevan.getRalnevanEventReporter().getSessionId(), "Bank-Visit-Id", "visit-9",
                "Consumer-Key", "consumer-key"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i + 1], headers.getFirst("X-Ralnevan-" + expected[i]));
        }
    }

    @Test(expected = InvalidCredentialsConfigurationException.class)
    public void clientWithoutConsumerKeyIsRefused() throws Exception {
        // This overrides the key given to initialize. The test passes only if newClient throws.
        Credentials.getInstance(context).setConsumerKey("");
        ralnevan.newClientFactory().newClient(1);
    }

    @Test
    public void reportedEventsCarryTheirFieldsAndTheMeta() throws Exception {
        RalnevanImpl.reportAnalyticsEvent("tutorialDone");
        RalnevanImpl.reportGameEvent("levelUp", "{\"level\":3}", "{}");
        RalnevanImpl.reportErrorEvent("texture missing");
        // Matching on this exact substring also requires type to be serialized before name.
        event("{\"type\":\"analytics\",\"name\":\"tutorialDone\"");
        // The data string must be parsed into a JSON object, not sent as a string.
        assertEquals(3, event("levelUp").getJSONObject("data").getInt("level"));
        JSONObject meta = event("texture missing").getJSONObject("meta");
        assertEquals(ralnevan.getRalnevanEventReporter().getSessionId(), meta.getString("session_id"));
        // Meta carries the app key and versions given to initialize, plus country and a TID from
        // the environment.
        assertEquals("game-key 2.0 1.0.0 US DEAD-BEEF", meta.getString("app_key") + " " + meta.getString("app_version")
                + " " + meta.getString("sdk_version") + " " + meta.getString("country") + " " + meta.getJSONObject("avalue").getString("TID"));
    }

    @Test
    public void gameEventThatIsNotJsonIsLoggedAndNotSent() throws Exception {
        // Data that is not JSON is logged and dropped rather than sent.
        RalnevanImpl.reportGameEvent("badEvent", "not json", "{}");
        assertEquals("JSON error when reporting Game event", lastLog());
        RalnevanImpl.reportErrorEvent("after badEvent");
        // Waiting for a later event gives the bad one time to arrive if it had been sent.
        event("after badEvent");
        // The wait for two matches times out holding only "after badEvent", whose text also
        // contains "badEvent". One result means the bad event never arrived.
        assertEquals(1, server.await(r -> r.body().contains("badEvent"), 2).size());
    }

    @Test
    public void analyticsActivityReportsTheLifecycleUnderItsName() throws Exception {
        ralnevan.newAnalyticsActivity("Shop");
        // onRestart must report a "start" event for the named screen, just as the other three
        // calls report their own types.
        ralnevan.onRestart();
        ralnevan.onResume();
        ralnevan.onPause();
        ralnevan.onStop();
        for (String step : new String[] {"start", "resume", "pause", "stop"}) {
            event("{\"type\":\"" + step + "\",\"name\":\"Shop\"");
        }
    }

    @Test
    public void resumeStartsTheHeartbeatAndPauseStopsIt() throws Exception {
        // With a count of zero this returns at once, giving a baseline that includes heartbeats
        // from earlier tests.
        int before = server.await(r -> r.url().endsWith("/social/heartbeat"), 0).size();
        ralnevan.onResume();
        // Advances main-looper time by one minute. The SDK must send exactly two more heartbeats
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(before + 2, server.await(r -> r.url().endsWith("/social/heartbeat"), before + 2).size());
        ralnevan.onPause();
        // A next task time of zero means nothing is left queued, so pause removed the heartbeat
        // task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void loginNotificationsTieEventsToTheUserAndLogoutUnties() throws Exception {
        Credentials credentials = Credentials.getInstance(context);
        for (AuthNotifications login : new AuthNotifications[] {AuthNotifications.UserLogin,
                AuthNotifications.UserSessionReestablished, AuthNotifications.UserGradeUpgrade}) {
            // Ids are "4" plus the ordinal, for example "40" for ordinal 0. meta reads user_id as
            // a long, so the id must be numeric.
            credentials.setUserId("4" + login.ordinal());
            credentials.setUserNickname("hero" + login);
            NotificationCenter.postNotification(login.name());
            RalnevanImpl.reportAnalyticsEvent("after" + login);
            JSONObject meta = event("after" + login).getJSONObject("meta");
            assertEquals("4" + login.ordinal() + " hero" + login, meta.getLong("user_id") + " " + meta.getString("user_nickname"));
        }
        NotificationCenter.postNotification(AuthNotifications.UserLogout.name());
        credentials.setUserId("not-a-number");
        // After logout, a login whose id will not parse must only log the error and leave events
        // without a user.
        NotificationCenter.postNotification(AuthNotifications.UserLogin.name());
        assertEquals("Cannot parse user Id : not-a-number", lastLog());
        RalnevanImpl.reportAnalyticsEvent("afterLogout");
        assertFalse(event("afterLogout").getJSONObject("meta").has("user_id"));
    }

    @Test
    public void installReferrerIsStoredAndSentAsRid() throws Exception {
        // The broadcast is addressed to this app's own package, and idling the main looper lets
        // the receiver store the referrer first.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", "utm_source=friend"));
        shadowOf(Looper.getMainLooper()).idle();
        // A session built after the broadcast must carry the stored referrer as RID.
        new EventReporterSessionFactory(EventReporterSessionFactory.TargetServer.sandbox, "US", "game-key", "2.0",
                "1.0.0", "", context).newEventReporterSession("Referred").report("referred");
        assertEquals("utm_source=friend", event("referred").getJSONObject("meta").getJSONObject("avalue").getString("RID"));
    }

    @Test
    public void networkTypeIsWifiWwanOrNone() throws Exception {
        assertEquals("WIFI", netty(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        // Any connected or connecting type other than wifi counts as WWAN; here it is a Bluetooth
        // link still connecting.
        assertEquals("WWAN", netty(ConnectivityManager.TYPE_BLUETOOTH, NetworkInfo.State.CONNECTING));
        // A disconnected network counts as NONE even when its type is wifi.
        assertEquals("NONE", netty(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Sets the active network and runs the device-meta handler directly, with no request,
     * returning the netty value it writes.
     */
    private String netty(int type, NetworkInfo.State state) throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        JSONObject meta = new JSONObject();
        new EventDeviceMetaHandler(context).process(meta);
        return meta.getString("netty");
    }
}
