package core.base;

import java.util.Map;

/**
 * The index of bridge methods, made ahead of time: which class serves each event, and the
 * methods of that class.
 */
public interface SubscriberIndex {
    void getSubscriberClassMap(Map<String, Class<?>> map);

    void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> map, String eventType);
}
