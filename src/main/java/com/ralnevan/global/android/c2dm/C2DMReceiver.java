/*
 * Asks the Google services framework package to register this app for cloud-to-device messages.
 * The request carries a PendingIntent that identifies the app and a sender ID.
 */
package com.ralnevan.global.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.global.android.RalnevanResource;

/**
 * Registers the app for cloud-to-device messages.
 */
public class C2DMReceiver {

    public static void register(Context context) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // The sender ID comes from the app's resources through RalnevanResource, which needs the
        // SDK's application context.
        intent.putExtra("sender", RalnevanResource.getString(RalnevanResource.getResourceString("ralnevan_c2dm_sender")));
        context.startService(intent);
    }
}
