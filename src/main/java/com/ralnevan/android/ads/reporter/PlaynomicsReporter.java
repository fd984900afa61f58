/*
 * Adapts the Playnomics SDK to the ad reporter interfaces. configure reads the app ID string from
 * app resources and logs it, and the activity lifecycle callbacks forward to Playnomics. configure
 * must run before onCreate, because onCreate parses the stored ID as a long and starts the SDK
 * with it. Start and resume both report the activity as resumed to Playnomics, and pause and stop
 * both report it as paused.
 */
package com.ralnevan.android.ads.reporter;

import android.app.Activity;
import android.content.Context;

import com.ralnevan.android.ads.AtlData;
import com.ralnevan.android.ads.log.AtlLogImpl;
import com.ralnevan.android.ads.log.IAtlLogger;
import com.ralnevan.android.ads.util.Util;
import com.playnomics.android.sdk.Playnomics;

import java.util.Locale;

/**
 * The PlaynomicsReporter class is the main interface class of ATL to
 * support Playnomics.
 */
public final class PlaynomicsReporter implements IAdvertiser, ILifecycleReporter {
    private static final String TAG = "PlaynomicsReporter";

    /**
     * App Id.
     */
    private String mAppId = null;

    /**
     * Configure Playnomics.
     *
     * @param context
     * @param enableLoggingIfAvailable
     * @param enableDebugModeIfAvailable
     */
    @Override
    public boolean configure(
        Context context,
        boolean enableLoggingIfAvailable,
        boolean enableDebugModeIfAvailable) {
        // Stays true unless the resource lookup returns null, so any non-null string counts as
        // configured, even an empty one.
        boolean retValue = true;

        // App ID
        mAppId = Util.getString(context, "_ad_PlaynomicsAppId");
        if (null == mAppId) {
	          	AtlLogImpl
	          	.getInstance()
	          	.log(IAtlLogger.MessageType.ConfigProblem,
	          			TAG,
	          			"App ID is missing from resources");
	          	retValue = false;
        } else {
        	AtlLogImpl
        	.getInstance()
        	.log (IAtlLogger.MessageType.ConfigData,
        			TAG,
                    String.format(Locale.getDefault(), "App ID: %s", mAppId));
        }

        // Debug
        // nothing to do.

        return retValue;
    }

	@Override
	public boolean isLoggingEnabled() {
		// Always false, whatever flags were passed to configure.
		return false;
	}

	@Override
	public void onCreate(Activity activity, AtlData atlData) {
		// Long.parseLong turns the stored string into the numeric ID the SDK expects; for example
		// "12345" becomes 12345L, while a non-numeric value throws NumberFormatException.
		long appId = Long.parseLong(mAppId);
		Playnomics.start(activity, appId);
		// The placement is preloaded before it is shown, so the SDK can fetch it before
		// showPlacement asks for it.
		Playnomics.preloadPlacements(new String[]{"appStart"});
		Playnomics.showPlacement("appStart", activity);
	}

	@Override
	public void onRestart(Activity activity, AtlData atlData) {
		// do nothing.
	}

	@Override
	public void onStart(Activity activity, AtlData atlData) {
		AtlLogImpl
		.getInstance()
		.log(IAtlLogger.MessageType.GeneralDebug,
			TAG, "Call onStart()");
		Playnomics.onActivityResumed(activity);
	}

	@Override
	public void onDestroy(Activity activity, AtlData atlData) {
		AtlLogImpl
		.getInstance()
		.log(IAtlLogger.MessageType.GeneralDebug,
			TAG, "Call onDestroy()");
	}

	@Override
	public void onResume(Activity activity, AtlData atlData) {
		Playnomics.onActivityResumed(activity);
	}

	@Override
	public void onPause(Activity activity, AtlData atlData) {
		Playnomics.onActivityPaused(activity);
	}

	@Override
	public void onStop(Activity activity, AtlData atlData) {
		AtlLogImpl
		.getInstance()
		.log(IAtlLogger.MessageType.GeneralDebug,
			TAG, "Call onStop()");
		Playnomics.onActivityPaused(activity);
	}

	/**
     * Returns a string containing the information about Playnomics.
     * @param includeVersion
     * @return
     */
	@Override
	public String getInfoString(boolean includeVersion) {
        // Returns "Playnomics" when includeVersion is false and "Playnomics (1.2.2)" when it is
        // true.
        String str = "Playnomics";
        if (includeVersion) {
            str += " (1.2.2)";
        }
        return str;
	}
}
