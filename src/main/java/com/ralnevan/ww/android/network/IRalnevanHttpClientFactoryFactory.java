package com.ralnevan.ww.android.network;

import com.ralnevan.ww.android.network.util.Credentials;

/**
 * Makes the client factories that RalnevanImpl hands out.
 */
public interface IRalnevanHttpClientFactoryFactory {
    IRalnevanHttpClientFactory makeFactory(Credentials cred, String analyticsSessionId, String bankStoreVisitId,
                                           String appId, String appVersion, String sdkVersion);
}
