/*
 * A mutable holder for the app's key and version, the boot and bank server addresses, and the
 * social consumer key and secret, all filled in through setters.
 */
package com.ralnevan.ww.android;

/**
 * The app's settings given to initialize.
 */
public class AppConfig {

    /**
     * Every field stays null until its setter is called.
     */
    private String appKey;
    private String appVersion;
    /**
     * The heartbeat client uses this as the base URL for its requests.
     */
    private String bootServer;
    private String bankServer;
    private String socialConsumerKey;
    private String socialConsumerSecret;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBootServer() {
        return bootServer;
    }

    public void setBootServer(String bootServer) {
        this.bootServer = bootServer;
    }

    public String getBankServer() {
        return bankServer;
    }

    public void setBankServer(String bankServer) {
        this.bankServer = bankServer;
    }

    public void setSocialConsumerKey(String socialConsumerKey) {
        this.socialConsumerKey = socialConsumerKey;
    }

    public void setSocialConsumerSecret(String socialConsumerSecret) {
        this.socialConsumerSecret = socialConsumerSecret;
    }
}
