/*
 * Holds one process-wide monitor in a volatile static so every thread sees the latest one set;
 * events sent while none is set are dropped.
 */
package g.channel.agegate;

import org.json.JSONObject;

/** The monitor the pay library reports to; none until set. */
public final class PipoMonitor {
    private static volatile IPipoMonitor monitor;

    private PipoMonitor() {
    }

    public static void setPipoMonitor(IPipoMonitor pipoMonitor) {
        monitor = pipoMonitor;
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        // Read once into a local so a setPipoMonitor(null) on another thread between the check and
        // the call cannot cause a null dereference.
        IPipoMonitor current = monitor;
        if (current != null) {
            current.monitorEvent(serviceName, category, metric, extra);
        }
    }
}
