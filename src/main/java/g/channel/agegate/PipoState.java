/*
 * A single process-wide holder of two executors. One posts to the main looper, so results land on
 * the UI thread. The other is a cached pool that starts threads on demand for network work and
 * reuses idle ones.
 */
package g.channel.agegate;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The pay library's threads: the main thread for results, a pool for network work. */
public final class PipoState {
    private static final PipoState INSTANCE = new PipoState();

    private final Executor mainThread;
    private final Executor networkIO = Executors.newCachedThreadPool();

    private PipoState() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs once, when the class is loaded and INSTANCE is built; Handler.post keeps runnables
        // in the order they were submitted.
        mainThread = handler::post;
    }

    public static PipoState getInstance() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
