/*
 * Drives the SDK from an Activity: onCreate initializes RalnevanImpl in sandbox mode, reports a
 * game event and an error, configures and starts the Playnomics reporter, and then tries to
 * restore an earlier session. Each later lifecycle callback forwards to both the SDK and the
 * reporter, which share one AtlData instance. On the way up (restart, resume) the super call runs
 * first. On the way down (pause, stop, destroy) the SDK and the reporter are told before super
 * runs.
 */
package com.ralnevan.example;

import android.app.Activity;
import android.os.Bundle;

import com.ralnevan.android.ads.AtlData;
import com.ralnevan.android.ads.reporter.PlaynomicsReporter;
import com.ralnevan.global.android.RalnevanImpl;
import com.ralnevan.global.android.ServerMode;
import com.ralnevan.ww.android.network.util.Credentials;

/**
 * Example game: an Activity that calls the SDK and the Playnomics reporter from its own lifecycle.
 */
public class ExampleGame extends Activity {

    private final RalnevanImpl ralnevan = RalnevanImpl.getInstance();
    private final PlaynomicsReporter playnomics = new PlaynomicsReporter();
    private final AtlData atlData = new AtlData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ralnevan.initialize(this, ServerMode.SANDBOX, "example-game", "1.0", "example-key", "example-secret");
        print("SDK version " + ralnevan.getSDKVersion() + ", vendor ID " + ralnevan.getRalnevanVendorId());
        // The event data and the player state are passed as JSON text.
        RalnevanImpl.reportGameEvent("levelUp", "{\"level\":2}", "{\"coins\":120}");
        RalnevanImpl.reportErrorEvent("texture missing");
        print("Playnomics configured: " + playnomics.configure(this, false, false));
        playnomics.onCreate(this, atlData);
        // If tryReestablishSession throws, the exception is only printed and onCreate carries on.
        try {
            ralnevan.tryReestablishSession(new RalnevanImpl.ILoginWithExistingSessionCallback() {
                public void onSuccess(Credentials credentials) {
                    print("session re-established, auth token " + credentials.getAuthToken());
                }

                // Called when no session is restored.
                public void onFailer() {
                    print("session not re-established");
                }
            });
        } catch (Exception ex) {
            print("session not re-established: " + ex);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ralnevan.onRestart();
        playnomics.onRestart(this, atlData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ralnevan.onResume();
        playnomics.onResume(this, atlData);
    }

    @Override
    protected void onPause() {
        ralnevan.onPause();
        playnomics.onPause(this, atlData);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ralnevan.onStop();
        playnomics.onStop(this, atlData);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ralnevan.onDestroy();
        playnomics.onDestroy(this, atlData);
        super.onDestroy();
    }

    /**
     * Writes to standard output with a fixed prefix, not to android.util.Log.
     */
    private static void print(String line) {
        System.out.println("[example game] " + line);
    }
}
