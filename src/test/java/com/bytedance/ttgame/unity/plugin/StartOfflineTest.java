/*
 * Starts the game with no active network and checks that initialisation fails with code -901003
 * once more than 30 seconds of main-looper time have passed.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.StartedSdkTest;

public class StartOfflineTest extends StartedSdkTest {
    /** The game on a device with no network: the network goes before the SDK starts. */
    public static class OfflineGameApplication extends GameApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Runs after super, so the system service is available, and before the application's
            // onCreate, so the SDK starts with no network.
            shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }

    @Test
    @Config(application = OfflineGameApplication.class)
    public void withNoNetworkInitFailsWhenTheDeviceIdNeverComes() {
        // There is no awaitInit here because init never succeeds; the looper clock is moved past
        // the wait instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(-901003, (int) app().getInitResult().first);
    }
}
