/*
 * Application subclass that starts the game SDK when the process starts and exposes bridge modules
 * to Unity. onCreate marks the status as initing and starts initSdk, whose callback overwrites the
 * status on success or failure. It then attaches push callbacks when that module is enabled and
 * registers every bridge module. The status, readable through getInitResult, stays STATUS_INITING
 * until a callback fires. parseIncludedOptionalModules builds the service list handed to the SDK:
 * optional services only when enabled, and the secure service in every case.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.module.ABTestModule;
import com.bytedance.ttgame.unity.module.CDKeyModule;
import com.bytedance.ttgame.unity.module.CrashModule;
import com.bytedance.ttgame.unity.module.FileUploadModule;
import com.bytedance.ttgame.unity.module.GameInfoModule;
import com.bytedance.ttgame.unity.module.LocationCommonModule;
import com.bytedance.ttgame.unity.module.LogModule;
import com.bytedance.ttgame.unity.module.LoginModule;
import com.bytedance.ttgame.unity.module.MonitorModule;
import com.bytedance.ttgame.unity.module.NoticeModule;
import com.bytedance.ttgame.unity.module.PayModule;
import com.bytedance.ttgame.unity.module.SdkModule;
import com.bytedance.ttgame.unity.module.SecureModule;
import com.bytedance.ttgame.unity.module.TestModule;
import com.bytedance.ttgame.unity.module.WebViewModule;
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication {
    private static final String TAG = "SdkInteraction";

    /**
     * Status pairs hold a code and a message: -1 while initialization is in progress, 0 on
     * success, and a failure keeps the code the SDK supplies.
     */
    public static final Pair<Integer, String> STATUS_INITING = new Pair<Integer, String>(-1, "sdk is initing.");
    public static final Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<Integer, String>(0, "sdk init success.");
    public static final Pair<Integer, String> STATUS_INIT_TIMEOUT = new Pair<Integer, String>(-901002, "sdk init failed, because of timeout.");

    /**
     * Null until onCreate runs, then written by the init callbacks.
     */
    private Pair<Integer, String> mInitResult;


    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");
        // This is set before initSdk, so a callback that fires during init cannot have its result
        // overwritten by this assignment.
        mInitResult = STATUS_INITING;

        initSdk(new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                SdkLog.v(TAG, "sdk internal init success.");
                mInitResult = STATUS_INIT_SUCCESS;
            }

            @Override
            public void onFailed(int code, String message) {
                SdkLog.w(TAG, "sdk internal init failed, code:" + code + " message:" + message);
                // The failure pair keeps the SDK's code and message unchanged.
                mInitResult = new Pair<Integer, String>(code, message);
            }
        });
        // Push callbacks are attached only when the push module is enabled, matching its inclusion
        // in the service list.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }
        // Modules are registered right after init is started, whatever its outcome, so bridge
        // calls can arrive before the status leaves STATUS_INITING.
        registerModules();
    }

    public void initSdk(InitCallback callback) {
        // A NoClassDefFoundError from init is caught and logged rather than thrown out of
        // onCreate. In that case the callback never runs and the status stays STATUS_INITING.
        IService[] iServices = parseIncludedOptionalModules();
        try {
            /// 初始化sdk
            Rocket.getInstance().init(this, callback, iServices);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * This overload supplies its own callback: success sets STATUS_INIT_SUCCESS, and failure
     * prefixes the message with "sdk init failed, error:".
     */
    public void initSdk() {
        IService[] iServices = parseIncludedOptionalModules();
        try {
            /// 初始化sdk
            Rocket.getInstance().init(this, new InitCallback() {
                @Override
                public void onSuccess(InitResult result) {
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(int code, String message) {
                    SdkLog.w(TAG, "init failed, error:" + code + "msg:" + message);
                    mInitResult = new Pair<Integer, String>(code, "sdk init failed, error:" + message);
                }
            }, iServices);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "game application onCreate has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * The services are passed in this list order: push, share, RN, secure, IM, RTC, media upload,
     * UDP. Optional ones are looked up by class-name string, which needs no compile-time reference
     * to their interfaces, while the secure service uses a class literal and is added in every
     * case.
     */
    private IService[] parseIncludedOptionalModules() {
        List<Object> iServices = new ArrayList<>();

        // 注册推送服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            IService iPushService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService");
            iServices.add(iPushService);
        }
        // 注册分享服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            IService iShareService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService");
            iServices.add(iShareService);
        }
        // 注册 RN 服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            IService iRNService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService");
            iServices.add(iRNService);
        }
        IService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        iServices.add(iSecureService);

        // 注册 IM 服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService")) {
            IService iIMService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.im.api.IIMService");
            iServices.add(iIMService);
        }

        // 注册 rtc 服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rtc.api.IRtcService")) {
            IService iRtcService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.rtc.api.IRtcService");
            iServices.add(iRtcService);
        }

        // 注册 media upload 服务
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService")) {
            IService iMediaUploadService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService");
            iServices.add(iMediaUploadService);
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.udp.api.IUdpService")) {
            IService iService = ComponentsHelper.getComponent("com.bytedance.ttgame.module.udp.api.IUdpService");
            iServices.add(iService);
        }

        // The list is typed Object, so converting it to an IService array relies on every added
        // element being an IService.
        return iServices.toArray(new IService[iServices.size()]);
    }



    public Activity getCurrentActivity() {
        // Reads Unity's static current-activity field on each call and logs what it found.
        Activity currentActivity = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + currentActivity);
        return currentActivity;
    }

    private void registerModules() {
        // Modules built with this application get a reference to it, which they use for
        // getCurrentActivity or getInitResult.
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new NoticeModule(this));
        UNBridge.registerModule(new WebViewModule(this));
        UNBridge.registerModule(new SecureModule());
        UNBridge.registerModule(new CDKeyModule());
        UNBridge.registerModule(new LogModule());
        UNBridge.registerModule(new CrashModule());
        UNBridge.registerModule(new GameInfoModule());
        UNBridge.registerModule(new FileUploadModule());
        UNBridge.registerModule(new TestModule(this));
        UNBridge.registerModule(new LocationCommonModule(this));

        UNBridge.registerModule(new OptionalModuleCompat(this));
        UNBridge.registerModule(new MonitorModule());
    }
}
