/*
 * Holds one monitor event as values set once in the constructor: a name, an int status and three
 * JSON objects.
 */
package app.base;

import org.json.JSONObject;

/** One monitor event: a name, a status value, and its category, metric and extra JSON. */
public class MonitorEvent {
    /**
     * The getters return these same JSON objects, so a caller that changes one changes the event.
     */
    private final String eventName;
    private final int value;
    private final JSONObject category;
    private final JSONObject metric;
    private final JSONObject extraJson;

    public MonitorEvent(String eventName, int value, JSONObject category, JSONObject metric, JSONObject extraJson) {
        this.eventName = eventName;
        this.value = value;
        this.category = category;
        this.metric = metric;
        this.extraJson = extraJson;
    }

    public String getEventName() {
        return eventName;
    }

    public int getValue() {
        return value;
    }

    public JSONObject getCategory() {
        return category;
    }

    public JSONObject getMetric() {
        return metric;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
