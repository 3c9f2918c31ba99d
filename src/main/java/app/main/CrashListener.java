package app.main;

/** Gets the first chance at an uncaught error; true when it handled it. */
public interface CrashListener {
    boolean onUncaughtException(Thread thread, Throwable throwable);
}
