package core.base;

import java.lang.reflect.Method;

/**
 * One bridge method: the Java method that serves an event, its access level ("public",
 * "protected"), its thread mode ("SYNC" returns the result, "ASYNC" sends it through the context)
 * and how each of its parameters is bound.
 */
public class SubscriberMethod {
    private final Method method;
    private final String event;
    private final String access;
    private final String thread;
    private final BridgeParam[] params;

    public SubscriberMethod(Method method, String event, String access, String thread, BridgeParam[] params) {
        this.method = method;
        this.event = event;
        this.access = access;
        this.thread = thread;
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public String getEvent() {
        return event;
    }

    public String getAccess() {
        return access;
    }

    public String getThread() {
        return thread;
    }

    public BridgeParam[] getParams() {
        return params;
    }
}
