package com.ralnevan.android.ads.reporter;

import android.content.Context;

/**
 * An ad network that the ad layer configures.
 */
public interface IAdvertiser {
    boolean configure(Context context, boolean enableLoggingIfAvailable, boolean enableDebugModeIfAvailable);
    boolean isLoggingEnabled();
    String getInfoString(boolean includeVersion);
}
