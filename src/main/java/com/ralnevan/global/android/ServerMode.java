package com.ralnevan.global.android;

/**
 * The server set that the SDK talks to.
 */
public enum ServerMode {
    SANDBOX("http://sandbox.ralnevan.test/social/", "http://sandbox.ralnevan.test/bank/"),
    SANDBOX_STAGING("http://sandbox-staging.ralnevan.test/social/", "http://sandbox-staging.ralnevan.test/bank/"),
    PRODUCTION_STAGING("http://staging.ralnevan.test/social/", "http://staging.ralnevan.test/bank/"),
    PRODUCTION("http://app.ralnevan.test/social/", "http://app.ralnevan.test/bank/");

    private final String socialServerUrl;
    private final String bankServerUrl;

    ServerMode(String socialServerUrl, String bankServerUrl) {
        this.socialServerUrl = socialServerUrl;
        this.bankServerUrl = bankServerUrl;
    }

    public String getSocialServerUrl() {
        return socialServerUrl;
    }

    public String getBankServerUrl() {
        return bankServerUrl;
    }
}
