package core.base;

import java.util.HashMap;
import java.util.Map;

/** The bridge methods of one handler class, by event name. */
public class SubscriberMethodMap {
    private final Map<String, SubscriberMethod> methods = new HashMap<>();

    public void addSubscriberMethod(String event, SubscriberMethod method) {
        methods.put(event, method);
    }

    public SubscriberMethod getSubscriberMethod(String event) {
        return methods.get(event);
    }
}
