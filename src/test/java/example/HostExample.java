package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The Unity game's part, and no more: starts GameApplication under Robolectric with the game server
 * stand-in running, prints the init result, then calls the bridge method named by -Dmethod with the
 * JSON params of -Dparams and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Test
    public void run() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        UNBridge.setListener(new UNBridge.Listener() {
            @Override
            public void onCallback(String callName, JSONObject result) {
                System.out.println("callBackResult " + callName + ": " + result);
            }

            @Override
            public void onEvent(String name, JSONObject data) {
                System.out.println("event " + name + ": " + data);
            }
        });
        UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        idle(3);
        System.out.println("init result: " + app.getInitResult().first + " " + app.getInitResult().second);
        System.out.println("device id: " + com.ss.android.common.applog.TeaAgent.getServerDeviceId());
        String method = System.getProperty("method", "");
        if (!method.isEmpty()) {
            Object value = UNBridge.call(method, new JSONObject(System.getProperty("params", "{}")));
            System.out.println("return " + method + ": " + value);
            idle(3);
        }
    }

    /** Lets the main looper and the network threads run for a few seconds of game time. */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
