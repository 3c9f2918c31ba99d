package com.bytedance.ttgame.sdk.module.location;

/** The player's city and country, as other modules read them. */
public interface LocationContext {
    String getCity();

    String getCountry();
}
