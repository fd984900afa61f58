/*
 * A thin wrapper over android.util.Log that offers only an info call and an error call with a
 * throwable.
 */
package com.ralnevan.global.android.util;

import android.util.Log;

/**
 * SDK logging over android.util.Log.
 */
public final class MLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
