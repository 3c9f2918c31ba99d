package g.channel.agegate;

import org.json.JSONObject;

/** Reports one monitor event of the pay library. */
public interface IPipoMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
