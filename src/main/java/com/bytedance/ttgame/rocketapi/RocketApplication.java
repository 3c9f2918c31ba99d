package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;

/**
 * Base of the game's Application: loads the SDK's config and modules as soon as the base context is
 * attached, before any onCreate.
 */
public class RocketApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }
}
