/*
 * Saves the referrer extra of an install broadcast in private shared preferences so that
 * getInstallReferrer can read it later.
 */
package com.ralnevan.global.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the install referrer that the store broadcasts with INSTALL_REFERRER.
 */
public class InstallReceiver extends BroadcastReceiver {

    private static final String PREFS = "ralnevan_install";
    private static final String REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        // commit writes synchronously, so the value is stored before onReceive returns. A
        // broadcast without the extra leaves getInstallReferrer returning null.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(REFERRER, intent.getStringExtra(REFERRER)).commit();
    }

    /**
     * Returns null if no referrer has ever been received.
     */
    public static String getInstallReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REFERRER, null);
    }
}
