package com.ralnevan.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralnevan.stubs.ServerStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example's host: Robolectric plays Android, builds ExampleGame and walks it through its
 * lifecycle while the server stand-in answers. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameHost {

    @Test
    public void run() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        // A guest account that an earlier run of the game stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("ralnevan_guest_user", Context.MODE_PRIVATE).edit()
                .putString("nickname", "guest-42").putString("password", "guest-password").commit();
        var game = Robolectric.buildActivity(ExampleGame.class).create().start().resume();
        // The game runs for a minute: a heartbeat at once and one a minute later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        game.pause().stop().restart().resume().pause().stop().destroy();
        server.await(request -> request.body().contains("\"type\":\"stop\""), 3);
    }
}
