package core.base;

import com.bytedance.ttgame.sdk.module.location.LocationContext;

/** Holds the LocationContext through which other modules read the player's city and country. */
public class LocationContextRegistry {
    private static volatile LocationContext locationContext;

    public static void register(LocationContext context) {
        locationContext = context;
    }

    public static LocationContext get() {
        return locationContext;
    }
}
