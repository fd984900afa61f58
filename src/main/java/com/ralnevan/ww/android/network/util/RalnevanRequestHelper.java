/*
 * Concatenates server, key and "/" with no separator, so "a/" and "k" give "a/k/".
 */
package com.ralnevan.ww.android.network.util;

/**
 * Builds request URLs.
 */
public final class RalnevanRequestHelper {

    public static String getLoginRequestUrl(String bankServer, String appKey) {
        return bankServer + appKey + "/";
    }
}
