package core.base;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps objects in the SDK's preferences ({@link SpHelper}) as their JSON text. Read back, JSON
 * arrays come as Lists and objects as Maps.
 */
public class SharedPrefUtil {
    private static final Gson GSON = new Gson();

    public static void saveObject(String key, Object value, Context context) {
        SpHelper.putString(key, GSON.toJson(value), context);
    }

    public static Object readObject(String key, Context context) {
        String json = SpHelper.getString(key, context);
        return json == null ? null : GSON.fromJson(json, Object.class);
    }

    /** The saved list under key, or null when none is saved. */
    public static List getList(String key, Context context) {
        Object value = readObject(key, context);
        return value instanceof List ? (List) value : null;
    }
}
