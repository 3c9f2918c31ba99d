/*
 * Checks each configured portrait in list order against the thread, the error and the app and OS
 * facts. The first portrait that matches is passed to onCrashCatchSucceed, and the error counts as
 * handled. If none matches, false lets the next handler take it.
 */
package app.main;

import android.app.Application;
import android.os.Build;

import java.util.List;

/**
 * Handles an uncaught error that matches one of the configured crash portraits, and tells the
 * config which portrait caught it.
 */
public class CrashReporter implements CrashListener {

    /** The portraits to match and the app facts they are matched against. */
    public interface CrashReporterConfig {
        List<CrashPortrait> getCrashPortraits();

        void onCrashCatchSucceed(CrashPortrait crashPortrait);

        String getAppVersion();

        int getVersionCode();
    }

    private final CrashReporterConfig config;

    public CrashReporter(CrashReporterConfig config) {
        this.config = config;
    }

    @Override
    public boolean onUncaughtException(Thread thread, Throwable throwable) {
        // The first matching portrait wins, so more specific portraits should come earlier in the
        // list.
        for (CrashPortrait portrait : config.getCrashPortraits()) {
            if (matches(portrait, thread, throwable)) {
                config.onCrashCatchSucceed(portrait);
                // Stops at the first match, so onCrashCatchSucceed is called at most once per
                // error.
                return true;
            }
        }
        return false;
    }

    private boolean matches(CrashPortrait portrait, Thread thread, Throwable throwable) {
        // String.valueOf turns a null message into "null", so the contains test below never meets
        // null.
        String message = String.valueOf(throwable.getMessage());
        // Every set field must hold. The message field only needs to be part of the actual
        // message, and 0 means any version.
        return fits(portrait.processName, Application.getProcessName())
                && fits(portrait.threadName, thread.getName())
                && fits(portrait.throwableClassName, throwable.getClass().getName())
                && (portrait.message == null || message.contains(portrait.message))
                && fits(portrait.appVersion, config.getAppVersion())
                && (portrait.updateVersion == 0 || portrait.updateVersion == config.getVersionCode())
                && (portrait.osVersion == 0 || portrait.osVersion == Build.VERSION.SDK_INT)
                && inStack(portrait, throwable.getStackTrace());
    }

    private static boolean fits(String expected, String actual) {
        return expected == null || expected.equals(actual);
    }

    private static boolean inStack(CrashPortrait portrait, StackTraceElement[] stack) {
        // With neither class nor method set, the stack is not checked at all.
        if (portrait.className == null && portrait.methodName == null) {
            return true;
        }
        for (StackTraceElement frame : stack) {
            // The class and the method must match in the same frame, not in two different frames.
            if (fits(portrait.className, frame.getClassName()) && fits(portrait.methodName, frame.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
