/*
 * Picks the server set the SDK uses. Each mode builds one base URL from its host label, and the
 * social and bank servers are paths below that URL.
 */
package com.ralnevan.global.android;

/**
 * The server set that the SDK talks to.
 */
public enum ServerMode {
    SANDBOX("sandbox"), SANDBOX_STAGING("sandbox-staging"), PRODUCTION_STAGING("staging"), PRODUCTION("app");

    private final String host;

    ServerMode(String host) {
        this.host = "http://" + host + ".ralnevan.test/";
    }

    public String getSocialServerUrl() {
        return host + "social/";
    }

    public String getBankServerUrl() {
        return host + "bank/";
    }
}
