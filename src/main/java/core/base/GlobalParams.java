package core.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values that the whole SDK shares, such as the game's patch version. */
public class GlobalParams {
    private static final GlobalParams INSTANCE = new GlobalParams();
    private final Map<String, Object> params = new ConcurrentHashMap<>();

    public static GlobalParams getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
