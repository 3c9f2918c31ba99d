package app.base;

import java.util.Map;

public class MonitorConfigs {
    /** Supplies a monitor's host (null for the default) and the params sent with its reports. */
    public interface Callback {
        String getHost();

        Map<String, String> getParams();
    }
}
