/*
 * Reads the stored guest account's nickname and password from private shared preferences. Each
 * method returns null when nothing has been stored under its key.
 */
package com.ralnevan.us.android.data;

import android.content.Context;

/**
 * The guest account stored on this device.
 */
public final class MBUUser {

    private static final String PREFS = "ralnevan_guest_user";

    public static String loadGuestUserNickname(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("nickname", null);
    }

    public static String loadGuestUserPassword(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("password", null);
    }
}
