package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/**
 * The game's entry to the SDK: forwards to the IRocketApi service that ModuleManager hands out.
 */
public class Rocket {
    private static final Rocket INSTANCE = new Rocket();

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /** The service lookup reads the assets, so it needs the application context first. */
    private IRocketApi api(Context context) {
        if (SdkCoreData.appContext == null) {
            SdkCoreData.appContext = context;
        }
        return ModuleManager.INSTANCE.getService(IRocketApi.class);
    }

    public void initAfterAttachBaseContext(Context context) {
        api(context).initAfterAttachBaseContext(context);
    }

    public void init(Context context, InitCallback callback, IService... services) {
        api(context).init(context, callback, services);
    }
}
