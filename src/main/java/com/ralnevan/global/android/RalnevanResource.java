/*
 * Resolves the app's string resources through the context that RalnevanImpl holds, so both methods
 * need the SDK's application context to be available.
 */
package com.ralnevan.global.android;

import android.content.Context;

/**
 * Looks up the app's string resources by name.
 */
public final class RalnevanResource {

    public static int getResourceString(String name) {
        Context context = RalnevanImpl.getInstance().getApplicationContext();
        // Returns 0 when no string of that name exists.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(int id) {
        return RalnevanImpl.getInstance().getApplicationContext().getString(id);
    }
}
