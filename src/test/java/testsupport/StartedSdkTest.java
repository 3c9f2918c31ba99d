package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A test of the started program: Robolectric creates GameApplication from the manifest, with the game
 * server stand-in listening on the port that assets/config.json names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedSdkTest {
    /** Another test run on this machine may hold the port for a while: wait for it. */
    @BeforeClass
    public static void startServer() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                GameServer.start(18080);
                return;
            } catch (BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    protected static GameApplication app() {
        return (GameApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, in steps of game time, until the condition holds or 10 s have passed. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for init to report, as the game would before its first call. */
    protected static void awaitInit() throws InterruptedException {
        idleUntil(() -> app().getInitResult().first != -1);
    }
}
