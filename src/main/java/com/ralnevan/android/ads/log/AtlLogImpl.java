package com.ralnevan.android.ads.log;

import android.util.Log;

/**
 * Logs to android.util.Log: configuration problems as warnings, configuration data as info,
 * and the rest as debug.
 */
public final class AtlLogImpl implements IAtlLogger {

    private static final AtlLogImpl instance = new AtlLogImpl();

    public static AtlLogImpl getInstance() {
        return instance;
    }

    @Override
    public void log(MessageType type, String tag, String message) {
        int priority = type == MessageType.ConfigProblem ? Log.WARN
                : type == MessageType.ConfigData ? Log.INFO : Log.DEBUG;
        Log.println(priority, tag, message);
    }
}
