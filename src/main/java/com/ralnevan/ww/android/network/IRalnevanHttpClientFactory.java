package com.ralnevan.ww.android.network;

import com.ralnevan.ww.android.network.lang.InvalidCredentialsConfigurationException;

/**
 * Makes clients that carry the SDK's headers.
 */
public interface IRalnevanHttpClientFactory {
    RalnevanHttpClient newClient(int apiVersion) throws InvalidCredentialsConfigurationException;
}
