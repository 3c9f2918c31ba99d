/*
 * Each level sets the given tag on Timber for the next log call and then logs the message, so
 * where output goes depends on the Timber trees the app has planted.
 */
package g.channel.agegate;

import timber.log.Timber;

/** The pay library's log. */
public final class PipoLog {
    private PipoLog() {
    }

    public static void i(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void w(String tag, String message) {
        Timber.tag(tag).w(message);
    }

    public static void e(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}
