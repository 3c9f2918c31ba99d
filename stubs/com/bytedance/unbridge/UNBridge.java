// Stand-in for the Unity bridge library (com.bytedance.unbridge.UNBridge), the Java half of the
// Unity <-> Android bridge. Modules register here; the host (in place of Unity) calls a method by its
// callName with a JSON object of params through call(), and gets answers back through its Listener.
package com.bytedance.unbridge;

import android.util.Log;

import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UNBridge {
    private static final String TAG = "UNBridge";

    /** What the host (the game's side) receives: async results and events. */
    public interface Listener {
        void onCallback(String callName, JSONObject result);

        void onEvent(String name, JSONObject data);
    }

    static volatile Listener listener;
    private static final Map<String, Object[]> methods = new ConcurrentHashMap<>();
    private static final Set<String> events = ConcurrentHashMap.newKeySet();

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void registerModule(Object module) {
        for (Method method : module.getClass().getMethods()) {
            UNBridgeMethod annotation = method.getAnnotation(UNBridgeMethod.class);
            if (annotation != null) {
                methods.put(annotation.callName(), new Object[]{module, method});
            }
        }
    }

    public static void registerEvent(String name) {
        events.add(name);
    }

    /** Events reach the host only under a name registered before. */
    public static void sendEvent(String name, JSONObject data) {
        Listener l = listener;
        if (!events.contains(name)) {
            Log.w(TAG, "event not registered: " + name);
        } else if (l != null) {
            l.onEvent(name, data);
        }
    }

    /** Calls the method registered under callName, binding its @UNBridgeParam values from params. */
    public static Object call(String callName, JSONObject params) throws Exception {
        Object[] entry = methods.get(callName);
        if (entry == null) {
            throw new IllegalArgumentException("no bridge method " + callName);
        }
        Method method = (Method) entry[1];
        JSONObject json = params == null ? new JSONObject() : params;
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String key = "";
            for (Annotation a : annotations[i]) {
                if (a instanceof UNBridgeParam) {
                    key = ((UNBridgeParam) a).value();
                }
            }
            args[i] = types[i] == UNBridgeContext.class
                    ? new UNBridgeContext(callName) : bind(types[i], json.isNull(key) ? null : json.opt(key));
        }
        try {
            return method.invoke(entry[0], args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    private static Object bind(Class<?> type, Object value) throws JSONException {
        if (type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
        } else if (type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : value == null ? 0L : Long.parseLong(value.toString());
        } else if (type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0d : Double.parseDouble(value.toString());
        } else if (type == float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : value == null ? 0f : Float.parseFloat(value.toString());
        } else if (type == boolean.class) {
            return value instanceof Boolean ? value : value != null && Boolean.parseBoolean(value.toString());
        } else if (value == null) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        } else if (type == JSONArray.class || type == List.class) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            if (type == JSONArray.class) {
                return array;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        throw new IllegalArgumentException("unsupported bridge parameter type " + type);
    }
}
