/*
 * Gathers device identity facts once, in the constructor, and writes them into an event's JSON
 * metadata each time process is called. The UDID is the telephony device ID when there is one,
 * else the Wi-Fi MAC address, else the "DEAD-BEEF" placeholder. Carrier, model and OS version are
 * cached as strings when the handler is built. Only the network type is read again on each call,
 * so it follows connectivity changes while the other fields keep their construction-time values.
 */
package com.ralnevan.android.analytics.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralnevan.global.android.InstallReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDeviceMetaHandler implements IJSONObjectHandler {

    private Context context;
    private String udid;
    private String deviceId;
    private String androidId;
    private String carrier;
    private String osVersion;
    private String deviceName;
    private String platformHardware;
    private String installReferrer;

    public EventDeviceMetaHandler(Context _context) {

        context = _context;

        // Placeholder kept when getDeviceId returns null; the check below uses the same literal to
        // tell whether a real ID was found.
        deviceId = "DEAD-BEEF";
        TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String temp = manager.getDeviceId();
        if (temp != null) {
            deviceId = temp;
        }

        udid = deviceId; // if we don't find anything better

        // The Wi-Fi lookup runs only when telephony gave no device ID; a null Wi-Fi service, null
        // connection info or null MAC leaves the placeholder in place.
        if ("DEAD-BEEF".equals(udid)) {
            // attempt to get some wifi information to use as UDID
            WifiManager wifi = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String macaddr = info.getMacAddress();
                    if (macaddr != null) {
                        udid = macaddr;
                    }
                }
            }
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null referrer becomes an empty string, which process treats as "no referrer" and so
        // leaves out the RID key.
        installReferrer = InstallReceiver.getInstallReferrer(context);
        if (installReferrer == null) {
            installReferrer = "";
        }

        // A null or empty operator name is reported as "UNKNOWN" rather than as a blank value.
        carrier = "UNKNOWN";
        String name = manager.getNetworkOperatorName();
        if (name != null && name.length() > 0) {
            carrier = name;
        }

        deviceName = Build.MODEL;
        // The hardware revision is always sent as an empty string.
        platformHardware = "";
        osVersion = "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public void process(JSONObject evt_meta) throws JSONException {

        /*
         * Network type of the active network:
         * WIFI if it is a connected or connecting WIFI network,
         * WWAN if it is any other connected or connecting network,
         * NONE otherwise.
         */

        String network = "NONE";
        // Looked up on every call rather than cached, so each event carries the network state at
        // the moment it is processed.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnectedOrConnecting()) {

                    // Other network types (BLUETOOTH, ETHERNET, MOBILE_*, ...) are reported as WWAN.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = "WIFI";
                    } else {
                        network = "WWAN";
                    }
                }
            }
        }

        // The Android ID, the telephony ID and the optional referrer go into a nested "avalue"
        // object instead of sitting at the top level.
        JSONObject avalue = new JSONObject();
        avalue.put("AID", androidId);
        avalue.put("TID", deviceId);
        if (installReferrer != null && installReferrer.length() > 0) {
            avalue.put("RID", installReferrer);
        }
        evt_meta.put("avalue", avalue);
        // JSONObject.put replaces any value already stored under the same key, so these fields
        // overwrite whatever the caller had put there.
        evt_meta.put("udid", udid);
        evt_meta.put("carr", carrier);
        evt_meta.put("pltfmsku", "ANDROID");
        evt_meta.put("osrev", osVersion);
        evt_meta.put("hwty", deviceName);
        evt_meta.put("hwrev", platformHardware);
        evt_meta.put("netty", network);
    }
}
