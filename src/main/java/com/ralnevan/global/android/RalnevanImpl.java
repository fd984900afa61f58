/*
 * Singleton behind the static Ralnevan facade. Loading the class registers the single instance,
 * and initialize sets up app configuration, credentials, the analytics sessions, the heartbeat
 * client, push registration and the HTTP client factory. Lifecycle hooks forward to the analytics
 * activity manager and the heartbeat only after Ralnevan reports itself initialized. Static fields
 * hold the reporter session factory, the device-statistics session and the game session, so each
 * is created once and then shared; the static report helpers use that session directly. Login
 * notifications pass the stored user ID to the session factory, and tryReestablishSession rebuilds
 * the stored tokens by posting a login to the "session" path.
 */
package com.ralnevan.global.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ralnevan.android.analytics.ErrorEvent;
import com.ralnevan.android.analytics.GameEvent;
import com.ralnevan.android.analytics.IAnalyticsActivity;
import com.ralnevan.android.analytics.IEventReporter;
import com.ralnevan.android.analytics.internal.AnalyticsActivity;
import com.ralnevan.android.analytics.internal.AnalyticsActivityManager;
import com.ralnevan.android.analytics.internal.EventReporterSessionFactory;
import com.ralnevan.android.analytics.internal.IEventReporterSession;
import com.ralnevan.android.analytics.internal.StartupFlowEvent;
import com.ralnevan.annotations.proguard.PrivateAPI;
import com.ralnevan.annotations.proguard.PublicAPI;
import com.ralnevan.global.android.c2dm.C2DMReceiver;
import com.ralnevan.global.android.lang.SimpleAPIStatus;
import com.ralnevan.global.android.notification.AuthNotifications;
import com.ralnevan.global.android.notification.Notification;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.global.android.social.util.InvalidParameterException;
import com.ralnevan.global.android.util.MLog;
import com.ralnevan.us.android.data.MBUUser;
import com.ralnevan.ww.android.AppConfig;
import com.ralnevan.ww.android.analytics.HeartbeatServiceClient;
import com.ralnevan.ww.android.analytics.HeartbeatServiceClientImpl;
import com.ralnevan.ww.android.network.HttpRequest;
import com.ralnevan.ww.android.network.IRalnevanHttpClientFactory;
import com.ralnevan.ww.android.network.IRalnevanHttpClientFactoryFactory;
import com.ralnevan.ww.android.network.RalnevanHttpClient;
import com.ralnevan.ww.android.network.RalnevanHttpClientFactory;
import com.ralnevan.ww.android.network.RalnevanJsonHttpResponseHandler;
import com.ralnevan.ww.android.network.lang.InvalidCredentialsConfigurationException;
import com.ralnevan.ww.android.network.util.Credentials;
import com.ralnevan.ww.android.network.util.Crypt;
import com.ralnevan.ww.android.network.util.RalnevanRequestHelper;
import com.ralnevan.ww.android.ui.mobageweb.RalnevanWebManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ralnevan implementation.
 */
@PublicAPI
public class RalnevanImpl implements IRalnevanImpl {

    public static final String TAG = "RalnevanImpl";
    
    /**
     * Singleton instance.
     */
    private static RalnevanImpl impl = new RalnevanImpl();
    /**
     * Static and shared by all activities. It is created in initialize, and onPause and onResume
     * use it only when Ralnevan reports initialized.
     */
    private static HeartbeatServiceClient heartbeatServiceClient;
    
    static {
        // Runs when the class loads, so the singleton is registered with Ralnevan before any caller
        // can reach it through Ralnevan.
        Ralnevan.setRalnevanImpl(impl);
    }
    
    @Override
    public void initialize(Activity activity, ServerMode serverMode,
                           String appKey, String appVersion,
                           String socialConsumerKey, String socialConsumerSecret) {
        // Keeps the application context rather than the activity, so the stored context stays
        // usable after this activity is gone.
        context = activity.getApplicationContext();
        MLog.i(TAG, "Initializing ralnevan NDK version: " + getSDKVersion());

        // Set server mode
        this.serverMode = serverMode;

        // Set AppConfig
        appConfig = new AppConfig();
        appConfig.setAppKey(appKey);
        appConfig.setAppVersion(appVersion);
        // serverMode must already be set here: the boot and bank URLs come from it, and
        // initEventReporter maps the same mode to a target server.
        appConfig.setBootServer(getServerMode().getSocialServerUrl());
        appConfig.setBankServer(getServerMode().getBankServerUrl());
        appConfig.setSocialConsumerKey(socialConsumerKey);
        appConfig.setSocialConsumerSecret(socialConsumerSecret);

        // Set Credentials
        Credentials cred = Credentials.getInstance(context);
        cred.setConsumerKey(socialConsumerKey);
        cred.setConsumerSecret(socialConsumerSecret);

        // Set Event Reporter
        try {
            // Failures are only printed, and initialize carries on. For an unrecognised server
            // mode the exception is thrown before any factory or session is created, so a later
            // newAnalyticsActivityInternal call throws.
            initEventReporter(appConfig.getAppKey(), appConfig.getAppVersion());
        } catch (IEventReporter.EventReportException ex) {
            ex.printStackTrace();
        } catch (InvalidParameterException ex) {
            ex.printStackTrace();
        }
        
        // Cast works on the context stored above; that context must be the Application object. A
        // new heartbeat client replaces the old one on every initialize.
        heartbeatServiceClient = new HeartbeatServiceClientImpl((Application) getInstance().getApplicationContext());

        C2DMReceiver.register(context);

        // Installs the default factory-factory only when none is set, so one assigned earlier is
        // kept.
        setDefaultHttpClientFactoryFactory();

        // Observers are registered only on the first initialize. Without this check, each later
        // call would add another set of observers, and every notification would then update the
        // login once per set.
        if (loginObserversAdded) {
            return;
        }
        loginObserversAdded = true;
        // Parses the stored user ID into a long, for example "1234" into 1234L. A null or empty ID
        // is skipped without logging, and a non-numeric ID is logged and skipped, so the factory
        // keeps its previous login.
        AuthNotifications.UserLogin.addObserver(new NotificationCenter.INotificationCenterCallback() {
            public void onNotificationReceived(Notification note) {
                Credentials credentials = Credentials.getInstance(RalnevanImpl.this.context);
                if(credentials.getUserId() != null && credentials.getUserId().length() != 0) {
                    try {
                        long id = Long.parseLong(credentials.getUserId());
                        eventReporterSessionFactory.setLogin(id, credentials.getUserNickname());
                    } catch (NumberFormatException ex) {
                        MLog.e(TAG, "Cannot parse user Id : " + credentials.getUserId(), ex);
                    }
                }
            }
        });
        AuthNotifications.UserLogout.addObserver(new NotificationCenter.INotificationCenterCallback() {
            public void onNotificationReceived(Notification note) {
                // Clears the login on the shared session factory, so sessions created from it stop
                // carrying the user.
                eventReporterSessionFactory.logout();
            }
        });
        // Same handling as for UserLogin: after a restored session, the stored user ID and
        // nickname are pushed to the factory again.
        AuthNotifications.UserSessionReestablished.addObserver(new NotificationCenter.INotificationCenterCallback() {
            public void onNotificationReceived(Notification note) {
                Credentials credentials = Credentials.getInstance(RalnevanImpl.this.context);
                if(credentials.getUserId() != null && credentials.getUserId().length() != 0) {
                    try {
                        long id = Long.parseLong(credentials.getUserId());
                        eventReporterSessionFactory.setLogin(id, credentials.getUserNickname());
                    } catch (NumberFormatException ex) {
                        MLog.e(TAG, "Cannot parse user Id : " + credentials.getUserId(), ex);
                    }
                }
            }
        });
        // After a grade upgrade the stored user ID and nickname are pushed to the factory again,
        // in the same way as on login.
        AuthNotifications.UserGradeUpgrade.addObserver(new NotificationCenter.INotificationCenterCallback() {
            public void onNotificationReceived(Notification note) {
                Credentials credentials = Credentials.getInstance(RalnevanImpl.this.context);
                if(credentials.getUserId() != null && credentials.getUserId().length() != 0) {
                    try {
                        long id = Long.parseLong(credentials.getUserId());
                        eventReporterSessionFactory.setLogin(id, credentials.getUserNickname());
                    } catch (NumberFormatException ex) {
                        MLog.e(TAG, "Cannot parse user Id : " + credentials.getUserId(), ex);
                    }
                }
            }
        });
    }

    private static void setDefaultHttpClientFactoryFactory() {
        if (ralnevanHttpClientFactoryFactory == null) {
            ralnevanHttpClientFactoryFactory = new IRalnevanHttpClientFactoryFactory() {
                @Override
                public IRalnevanHttpClientFactory makeFactory(
                    Credentials _cred,
                    String _analyticsSessionId,
                    String _bankStoreVisitId,
                    String _appId,
                    String _appVersion,
                    String _sdkVersion) {
                    // Passes every argument through unchanged; newClientFactory is what supplies
                    // the credentials, session ID and version strings.
                    return new RalnevanHttpClientFactory(
                            _cred,
                            _analyticsSessionId,
                            _bankStoreVisitId,
                            _appId,
                            _appVersion,
                            _sdkVersion);
                }
            };
        }
    }

    @Override
    public void onPause() {
        // Until Ralnevan reports initialized, each lifecycle hook only logs a line.
        if (Ralnevan.isInitialized()) {
            AnalyticsActivityManager.getInstance().onPause();
            // The heartbeat stops on pause and starts again on resume. Both use the static client
            // created in initialize.
            heartbeatServiceClient.stopHeartbeat();
        } else {
            MLog.i(RalnevanImpl.TAG, "Ralnevan has not been initialized yet.");
        }
    }
    
    @Override
    public void onResume() {
        if (Ralnevan.isInitialized()) {
            AnalyticsActivityManager.getInstance().onResume();
            heartbeatServiceClient.startHeartbeat();
        } else {
            MLog.i(RalnevanImpl.TAG, "Ralnevan has not been initialized yet.");
        }
    }
    
    @Override
    public void onStart() {

    }
    
    @Override
    public void onStop() {
        if (Ralnevan.isInitialized()) {
            // onStop and onDestroy both forward to the manager's onStop.
            AnalyticsActivityManager.getInstance().onStop();
        } else {
            MLog.i(RalnevanImpl.TAG, "Ralnevan has not been initialized yet.");
        }        
    }  

    @Override
    public void onDestroy() {
        if(Ralnevan.isInitialized()) {
            AnalyticsActivityManager.getInstance().onStop();
        } else {
            MLog.i(RalnevanImpl.TAG, "Ralnevan has not been initialized yet.");
        }        
    }

    @Override
    public void onRestart() {
        if (Ralnevan.isInitialized()) {
            // A restart maps to the manager's onStart; onStart and onCreate on this class do
            // nothing.
            AnalyticsActivityManager.getInstance().onStart();
        } else {
            MLog.i(RalnevanImpl.TAG, "Ralnevan has not been initialized yet.");
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public String getSDKVersion() {
        // The version is read from a named string resource instead of being stored in code.
        return RalnevanResource.getString(RalnevanResource.getResourceString("ralnevan_sdkVersion"));
    }

    public static void getSDKVersion(IGetSDKVersionCallback callback) {
        // Always reports success with a null error; the version is returned through the callback
        // rather than as a return value.
        callback.onComplete(SimpleAPIStatus.success, null,
                getInstance().getSDKVersion());
    }

    @Override
    public String getAppVersion() {
        // Needs initialize to have run first, because appConfig is null until then.
        return appConfig.getAppVersion();
    }
    
    @Override
    public String getAppKey() {
        return appConfig.getAppKey();
    }
    
    public static RalnevanImpl getInstance() {
        return impl;
    }
    
    @Override
    public boolean isInitialized() {
        // Initialized means only that initialize has created appConfig, which happens before any
        // step there that can fail.
        return (appConfig != null);
    }

    @Override
    public IAnalyticsActivity newAnalyticsActivity() {
        // An unnamed activity is created with an empty name.
        return newAnalyticsActivity("");
    }    

    @Override
    public IAnalyticsActivity newAnalyticsActivity(String name) {
        return newAnalyticsActivityInternal(name);
    }    

    @Override
    public ServerMode getServerMode() {
        return serverMode;
    }    

    @Override
    public String getRalnevanVendorId() {
        // Stays empty when the Wi-Fi service, the connection info or the MAC address is
        // unavailable; in that case the empty string is hashed.
        String mac = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
                if (mac == null) {
                    mac = "";
                }
            }
        }
        // Lowercases with Locale.ENGLISH so the hex digits of the MAC are the same on every device
        // locale before they are SHA-1 hashed.
        return Crypt.sha1Hex(mac.toLowerCase(Locale.ENGLISH));
    }

    public static void getRalnevanVendorId(IGetRalnevanVendorIdCallback callback) {

        callback.onComplete(SimpleAPIStatus.success, null,
                getInstance().getRalnevanVendorId());
    }
    
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return RalnevanWebManager.handleActivityResult(requestCode, resultCode, data);
    }    
    
    @Override
    public Context getApplicationContext() {
        return context;
    }
    
    public static void reportAnalyticsEvent(String eventString) {
        try {
            // Uses the static device-statistics session. Reporting failures are logged and not
            // rethrown to the caller.
            analytics.report(eventString);
        } catch (IEventReporter.EventReportException ex) {
            MLog.e(TAG, "Event could not be recorded.", ex);
        }
    }    
    
    public static void reportGameEvent(String name, String eventData, String playerState) {
        try {
            // Both strings must be valid JSON objects; malformed input is logged as a
            // JSONException and nothing is reported.
            analytics.report(new GameEvent(name, new JSONObject(eventData),
                    new JSONObject(playerState)));
        } catch (IEventReporter.EventReportException ex) {
            MLog.e(TAG, "Game event could not be recorded", ex);
        } catch (JSONException ex) {
            MLog.e(TAG, "JSON error when reporting Game event", ex);
        }
    }    
    
    public static void reportErrorEvent(String error) {
        try {
            analytics.report(new ErrorEvent(error));
        } catch (IEventReporter.EventReportException ex) {
            MLog.e(TAG, "Error event could not be recorded", ex);
        }
    }    
    
    public Context getContext() {
        return context;
    }
    
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public IRalnevanHttpClientFactory newClientFactory(String bankVisitId) {
        // A new factory is built on each call from the current credentials and the analytics
        // session ID. This relies on initialize having set the factory-factory and the analytics
        // session. bankVisitId may be null, as newClientFactory() passes.
        return ralnevanHttpClientFactoryFactory.makeFactory(Credentials.getInstance(context), analytics.getSessionId(), bankVisitId,
                                                          RalnevanImpl.getInstance().getAppKey(),
                                                          RalnevanImpl.getInstance().getAppVersion(),
                                                          RalnevanImpl.getInstance().getSDKVersion());
    }

    public IRalnevanHttpClientFactory newClientFactory() {
        return newClientFactory(null);
    }
    
    public interface ILoginWithExistingSessionCallback {
        public void onSuccess(Credentials credentials);
        public void onFailer();
    }

    public IEventReporterSession getRalnevanEventReporter() {
        return analytics;
    }
    
    public static AnalyticsActivity newAnalyticsActivityInternal(String name) {
        // Throws when the session factory was never created, for example when initialize hit an
        // invalid server mode.
        if(eventReporterSessionFactory == null) {
            throw new RuntimeException("Ralnevan is not fully initialized.");
        }
        AnalyticsActivity act = new AnalyticsActivity(name, eventReporterSessionFactory);
        // Registering the activity with the manager lets the lifecycle hooks above reach it.
        AnalyticsActivityManager.getInstance().addAnalyticsActivity(act);
        return act;
    }

    private void initEventReporter(String appKey, String appVersion) throws IEventReporter.EventReportException, InvalidParameterException {
        final EventReporterSessionFactory.TargetServer target;

        ServerMode mode = getInstance().getServerMode();
        // Maps server modes to target servers: SANDBOX goes to sandbox, both staging modes go to
        // staging, and PRODUCTION goes to production. Any other value, null included, throws.
        if(mode == ServerMode.SANDBOX) {
            target = EventReporterSessionFactory.TargetServer.sandbox;
        } else if(mode == ServerMode.SANDBOX_STAGING) {
            target = EventReporterSessionFactory.TargetServer.staging;
        } else if(mode == ServerMode.PRODUCTION_STAGING) {
            target = EventReporterSessionFactory.TargetServer.staging;
        } else if(mode == ServerMode.PRODUCTION) {
            target = EventReporterSessionFactory.TargetServer.production;
        } else {
            throw new InvalidParameterException(RalnevanResource.getResourceString("ralnevan_invalid_server_mode"));
        }
        // The country code is fixed and does not follow the device locale.
        String countryCode = "US";
        // The factory and both sessions are created only while still null. A later initialize with
        // a different key, version or server mode therefore keeps the first ones.
        if (eventReporterSessionFactory == null) {
            eventReporterSessionFactory = new EventReporterSessionFactory(target, countryCode,
                    appKey, appVersion,
                    getInstance().getSDKVersion(), "", context);
        }
        if(analytics == null) {
            analytics = eventReporterSessionFactory.newEventReporterSession("Ralnevan");
            // The "ralnevanBoot" startup event is sent only once, when the device-statistics
            // session is first created.
            analytics.report(new StartupFlowEvent("ralnevanBoot"));
        }
        if (gameAnalytics == null) {
            gameAnalytics = getInstance().newAnalyticsActivity("Game");
            // The game activity is started at once, so game events have an active activity from
            // initialization onward.
            gameAnalytics.onStart();
        }
    }
    /**
     * Clears all stored tokens and then posts a login to the "session" path. The callback gets
     * onSuccess after the new tokens are saved, or onFailer with no login to send or on an error.
     */
    public void tryReestablishSession(final ILoginWithExistingSessionCallback callback) throws JSONException, InvalidCredentialsConfigurationException {
        // The guest login is read before the tokens are cleared, so it can still be sent.
        String gamertag = MBUUser.loadGuestUserNickname(context);
        String password = MBUUser.loadGuestUserPassword(context);

        // Reset stored login state
        Credentials credential = Credentials.getInstance(context);
        // The old auth token is captured before it is blanked, so it can serve as a fallback
        // login.
        String authToken = credential.getAuthToken();
        credential.setAuthToken("");
        credential.setOAuthToken("");
        credential.setOAuthTokenSecret("");
        credential.setOAuth2Token("");
        credential.setCookie("");
        // The cleared tokens are saved at once. They stay empty if the method then fails,
        // including on the early onFailer path below.
        credential.save(context);

        // Construct JSON content to perform a login
        JSONObject jobj = new JSONObject();
        // Populate fields
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device is identified by the Android ID with an "aid:" prefix.
        jobj.put("id", "aid:" + android_id);
        jobj.put("device_type", Build.MODEL);
        jobj.put("os_version", Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE);
        // The offset is in seconds because getOffset returns milliseconds; an offset of 3600000 ms
        // is sent as "offset 3600".
        jobj.put("timezone", TimeZone.getDefault().getDisplayName(Locale.getDefault()) + " offset " + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
        jobj.put("locale", Locale.getDefault().toString());
        // A guest login needs both nickname and password to be non-empty, and it takes precedence
        // over a saved auth token. With neither available, the callback fails at once and no
        // request is sent.
        if(gamertag != null && password != null && gamertag.length() > 0 && password.length() > 0) {
            jobj.put("gamertag", gamertag);
            jobj.put("password", password);
        } else if(authToken != null && authToken.length() > 0) {
            jobj.put("auth_token", authToken);
        } else {
            callback.onFailer();
            return;
        }
        // This method "POST"s login request
        String api = "session";

        RalnevanHttpClient clientSession = newClientFactory().newClient(1);
        // The login URL is built from the bank server and the app key, both stored by initialize.
        clientSession.setBaseURL(RalnevanRequestHelper.getLoginRequestUrl(getAppConfig().getBankServer(), this.getAppKey()));
        HttpRequest request = new HttpRequest();
        request.setMethod("POST");
        request.setPath(api);
        request.setBody(jobj);

        clientSession.sendRequest(request, new RalnevanJsonHttpResponseHandler(clientSession) {

            @Override
            public void onSuccess(JSONObject json, String cookie) {
                try {
                    Credentials credential = Credentials.getInstance(RalnevanImpl.this.context);
                    // getString throws when a field is missing. In that case save and onSuccess
                    // are skipped, and the callback gets onFailer.
                    credential.setAuthToken(json.getString("auth_token"));
                    credential.setOAuthToken(json
                            .getString("oauth_token"));
                    credential.setOAuthTokenSecret(json
                            .getString("oauth_secret"));
                    credential.setOAuth2Token(json
                            .getString("oauth2_token"));
                    credential.setCookie(cookie);
                    credential.save(RalnevanImpl.this.context);

                    callback.onSuccess(credential);
                } catch (JSONException e) {
                    callback.onFailer();
                }
            }

            @Override
            public void onError(com.ralnevan.global.android.lang.Error error, JSONObject json) {
                // Logged under the handler's tag, then reported to the caller as onFailer.
                MLog.e("RalnevanJsonHttpResponseHandler", "session - error", error);
                callback.onFailer();
            }
        });
    }

    @PrivateAPI
    public interface IGetRalnevanVendorIdCallback {
        public void onComplete(SimpleAPIStatus status, com.ralnevan.global.android.lang.Error error,
                String mvid);
    }
    
    @PrivateAPI
    public interface IGetSDKVersionCallback {
        public void onComplete(SimpleAPIStatus status, com.ralnevan.global.android.lang.Error error,
                String version);
    }

    /**
     * Stored app configuration settings.
     */
    private AppConfig appConfig = null;
    
    /**
     * Stored application context.
     */
    private Context context = null;
    
    /**
     * Stored server mode.
     */
    private ServerMode serverMode;

    /**
     * Instance field, but the class is used through its single static instance, so the observers
     * are registered at most once for it.
     */
    private boolean loginObserversAdded = false;
    
    /**
     * Session factory for device statistics and business analytics.
     */
    private static EventReporterSessionFactory eventReporterSessionFactory;
    
    /**
     * Device statistics session.
     */
    private static IEventReporterSession analytics;
    
    /**
     * Game statistics session.
     */
    private static IAnalyticsActivity gameAnalytics;
    
    /**
     * The factory of RalnevanHttpClient.
     */
    private static IRalnevanHttpClientFactoryFactory ralnevanHttpClientFactoryFactory;
}
