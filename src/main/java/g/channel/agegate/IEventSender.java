package g.channel.agegate;

import org.json.JSONObject;

/** Sends one analytics event of the pay library. */
public interface IEventSender {
    void sendEvent(String eventName, JSONObject params);
}
