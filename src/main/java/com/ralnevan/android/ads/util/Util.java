/*
 * Resolves a string resource by name in the app's own package.
 */
package com.ralnevan.android.ads.util;

import android.content.Context;

/**
 * Helpers of the ad layer.
 */
public final class Util {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier yields 0 for an unknown name, so this returns null instead of failing.
        return id == 0 ? null : context.getString(id);
    }
}
