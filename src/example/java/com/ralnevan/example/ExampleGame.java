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
        ralnevan.initialize(this, ServerMode.SANDBOX, "example-game", "1.0",
                "example-consumer-key", "example-consumer-secret");
        ralnevan.onCreate();
        print("SDK version: " + ralnevan.getSDKVersion());
        print("vendor ID: " + ralnevan.getRalnevanVendorId());
        RalnevanImpl.reportGameEvent("levelUp", "{\"level\":2}", "{\"coins\":120}");
        RalnevanImpl.reportErrorEvent("texture missing");
        print("Playnomics configured: " + playnomics.configure(this, false, false)
                + ", " + playnomics.getInfoString(true));
        playnomics.onCreate(this, atlData);
        try {
            ralnevan.tryReestablishSession(new RalnevanImpl.ILoginWithExistingSessionCallback() {
                public void onSuccess(Credentials credentials) {
                    print("session re-established, auth token " + credentials.getAuthToken());
                }

                public void onFailer() {
                    print("session not re-established");
                }
            });
        } catch (Exception ex) {
            print("session not re-established: " + ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        print("onStart");
        ralnevan.onStart();
        playnomics.onStart(this, atlData);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        print("onRestart");
        ralnevan.onRestart();
        playnomics.onRestart(this, atlData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        print("onResume");
        ralnevan.onResume();
        playnomics.onResume(this, atlData);
    }

    @Override
    protected void onPause() {
        print("onPause");
        ralnevan.onPause();
        playnomics.onPause(this, atlData);
        super.onPause();
    }

    @Override
    protected void onStop() {
        print("onStop");
        ralnevan.onStop();
        playnomics.onStop(this, atlData);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        print("onDestroy");
        ralnevan.onDestroy();
        playnomics.onDestroy(this, atlData);
        super.onDestroy();
    }

    private static void print(String line) {
        System.out.println("[example game] " + line);
    }
}
