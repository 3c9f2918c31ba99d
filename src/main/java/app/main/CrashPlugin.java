package app.main;

/** A named crash handler that CrashHandler asks while the plugin is enabled. */
public abstract class CrashPlugin implements CrashListener {
    public abstract String getName();

    public abstract boolean handleException(Thread thread, Throwable throwable);

    public abstract boolean isEnabled();

    @Override
    public boolean onUncaughtException(Thread thread, Throwable throwable) {
        return isEnabled() && handleException(thread, throwable);
    }
}
