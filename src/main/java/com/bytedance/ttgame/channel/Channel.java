/*
 * Implements the IRocketApi entry point as a facade over the SDK's modules. Startup is split in
 * two: initAfterAttachBaseContext loads the config, plants a Timber tree, loads modules and looks
 * up the account, cloud and database services; init must run after it, because it reads
 * config.appConfig and those services. init sets up networking, routing, monitoring and
 * sub-modules, then reports success only once both initWraper flags are set: didReady from the
 * asynchronous device-id callback and channelReady at the end of init. A static flag turns later
 * init calls into a device-id re-query. Most other methods forward to the account service, the
 * module manager, Manager, or, by reflection, to IAdjustService.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.channel.utils.InitResultUtils;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.log.ReleaseTree;
import com.bytedance.ttgame.framework.module.network.log.ThreadAwareDebugTree;
import com.bytedance.ttgame.framework.module.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.secure.impl.SecureCommon;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import app.base.AppInfoUtils;
import core.base.ChannelUtils;
import core.base.ClientInfo;
import core.base.GlobalParams;
import core.base.LanguageManager;
import core.base.ModuleName;
import core.base.SDKRouter;
import core.base.SpHelper;
import core.base.SubModule;
import app.main.ConfigLoader;
import core.main.InitWrapper;
import core.main.NetStateHelper;
import app.main.SdkInitializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 渠道层接入实现类
 */
public class Channel implements IRocketApi {

    /**
     * Tag for every Timber log written during init and for the module-not-loaded message in
     * initModule.
     */
    protected static final String TAG = "gsdk_init";

    /**
     * Filled by initAfterAttachBaseContext. init, getChannel and onNewIntent dereference it
     * without a null check, so they need that method to have run first.
     */
    protected ConfigLoader.ConfigBundle config;
    /**
     * Looked up in initAfterAttachBaseContext. Nearly every account, pay and age-gate method
     * forwards here with no null check, so calling them earlier throws a NullPointerException.
     */
    protected IAccountService accountService;

    /**
     * Set only in the main process during the first init. The first-time path reports through the
     * local callback parameter, not through this field.
     */
    protected InitCallback initCallback;
    /**
     * Holds the two readiness flags. Init success is reported only by whichever side sets its flag
     * second and finds the other flag already true.
     */
    protected InitWrapper initWraper = new InitWrapper();

    /** 是否已经初始化标记位 */
    protected static volatile boolean sIsInitialized = false;
    /**
     * Every SDK-engine init result is posted to this handler, so the initWraper flags and the
     * caller's callbacks are touched on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered on the Application in the main process and told the main activity's name from
     * appConfig.
     */
    protected LifecycleCallback mLifecycleCallback = new LifecycleCallback();

    /**
     * Maps router paths to target class names and is handed to SDKRouter.init. Several paths share
     * one target; for example "//gmrn" and "//rnpage" both open the same activity class.
     */
    private static Map<String, String> routerMap = new HashMap<String,String>(){
        {
            put("//gmrn",                      "com.bytedance.react.framework.GReactNativeActivity");
            put("//bt.InviteBind/InviteBind",  "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
            put("//rnpage",                    "com.bytedance.react.framework.GReactNativeActivity");
            put("//rnpage_p",                  "com.bytedance.react.framework.GReactNativeActivityPortrait");
            put("//rnpage_u",                  "com.bytedance.react.framework.GReactNativeActivityUn");
            put("//gmrn_u",                    "com.bytedance.react.framework.GReactNativeActivityUn");
        }
    };

    /**
     * Set after the first loadCloudInfo call, so cloud info is requested at most once per Channel
     * instance even though several success paths call the loader.
     */
    private boolean hasReqeustCloud = false;
    private ICloudService cloudService;
    private IDatabaseService dbService;


    @Override
    public void init(@NonNull Context context, String appId, InitCallback callback, IService... services) {
    }

    @Override
    public void init(@NonNull Context context, @NonNull InitCallback callback, IService... services) {

        // Wraps the caller's callback so that each success also triggers the one-time cloud load.
        // Only the already-initialized branch below uses this wrapper.
        InitCallback initCallback = new InitCallback() {
            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(code, error);
            }

            @Override
            public void onSuccess(InitResult result) {
                callback.onSuccess(result);
                // didready 之后再请求
                loadCloudInfoAfterDidReady();
            }
        };

        // 多次调用时告警并返回，仅回调初始化结果
        if (sIsInitialized) {
            Timber.tag(TAG).i("gsdk has already been initialized! retry get init result");
            // In a non-main process a repeated init returns without calling either callback.
            if (!ProcessUtils.isInMainProcess(context)) {
                return;
            }
            // If the device id is already known, success is reported at once with that id.
            // Otherwise the init flow is started again, and its result is relayed through the
            // wrapper.
            String did = this.getDeviceID(context);
            if (!TextUtils.isEmpty(did)) {
                initCallback.onSuccess(InitResultUtils.getSucInitResult(getDeviceID(context)));
            } else {
                ICallback<SdkEngineCallback> iCallback = new ICallback<SdkEngineCallback>() {
                    @Override
                    public void onSuccess(@Nullable SdkEngineCallback result) {
                        // Drops the result silently when it is null, so a null engine result never
                        // reaches the caller on this path.
                        if (result != null && initCallback != null && callback != null) {
                            initCallback.onSuccess(InitResultUtils.getSucInitResult(result.did));
                        }
                    }

                    @Override
                    public void onFailed(@Nullable SdkEngineCallback exception) {
                        if (exception != null && callback != null) {
                            initCallback.onFailed(exception.code, exception.message);
                        }
                    }
                };

                // Reads config.appConfig, which exists only if initAfterAttachBaseContext ran
                // earlier.
                SdkInitializer.InitHelper.startInit(config.appConfig, iCallback, true);

            }
            // Stops here, so a repeated init never re-registers callbacks or re-initializes
            // modules.
            return;
        }

        // These steps run in every process, before the main-process check, so API hosts and the
        // debug environment follow the current appConfig everywhere.
        DebugSdkUtils.setEnvironment(config.appConfig, context);
        DebugSdkUtils.startStopBoe(config.appConfig);
        ChannelConstants.setApiHosts(config.appConfig);

        // Everything in this block runs only in the main process. Sub-processes skip lifecycle
        // tracking, routing, network setup and the device-id flow.
        if (ProcessUtils.isInMainProcess(context)) {
            OptionalModuleHelper helper = new  OptionalModuleHelper(context);
            helper.uploadOptionalModuleData(this.config);

            this.initCallback = callback;

            // The cast below requires context to be the Application instance. Any other Context
            // type throws a ClassCastException.
            mLifecycleCallback.setMainActivity(config.appConfig.mainActivityName);
            ((Application)context).registerActivityLifecycleCallbacks(mLifecycleCallback);

            // GPM_MONITOR and ADJUST are initialized first, so their services exist before the
            // reflective lookup and before the network and core-data setup below.
            if (null != config && null != config.appConfig) {
                initModule(ModuleName.GPM_MONITOR);
                initModule(ModuleName.ADJUST);
                // Resolves IAdjustService and its two methods by name. Any failure is swallowed
                // and leaves the fields null, which makes appWillOpenUrl and onEventWithAdjust
                // skip the reflective call.
                try {
                    adjustServiceClass = Class.forName("com.bytedance.ttgame.module.adjust.api.IAdjustService");
                    appWillOpenUrlMethod = adjustServiceClass.getDeclaredMethod("appWillOpenUrl", Uri.class, Context.class);
                    onEventWithAdjustMethod = adjustServiceClass.getDeclaredMethod("onEventWithAdjust", String.class, String.class, JSONObject.class);
                } catch (Exception e) {
                }


                // Receives the engine's device-id result. Every branch posts to mainHandler and
                // either sets didReady or resets both flags through clearInitWraper.
                ICallback<SdkEngineCallback> iCallback = new ICallback<SdkEngineCallback>() {
                    @Override
                    public void onFailed(@Nullable SdkEngineCallback exception) {
                        // A failure resets both flags, so a later success cannot combine with a
                        // stale channelReady. The caller is notified only when both the callback
                        // and the exception are non-null.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Channel.this.clearInitWraper();
                                if (null != callback && null != exception) {
                                    callback.onFailed(exception.code, exception.message);
                                    gsdkInitMonitor(exception.message, exception.code);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(@Nullable SdkEngineCallback result) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null == callback) {
                                    return;
                                }

                                // Three outcomes. A non-empty did marks didReady. An empty did
                                // fails with the result's own code and logs status 1. A null
                                // result fails with -901000 and the localized init-error string.
                                if (null != result ) {
                                    if (!TextUtils.isEmpty(result.did)) {
                                        Channel.this.initWraper.didReady = true;

                                        // Success is reported here only if the rest of init
                                        // already set channelReady. Otherwise the end of init
                                        // reports it when it sets that flag.
                                        if (Channel.this.initWraper.channelReady) {
                                            InitResult initResult = new InitResult();
                                            // The did is read back from AppLogContext rather than
                                            // copied from result.did.
                                            initResult.did = Channel.this.getDeviceID(context);
                                            initResult.code = 0;
                                            callback.onSuccess(initResult);
                                            loadCloudInfoAfterDidReady();
                                            // Sends {"status":0,"error_msg":"init success"} to
                                            // both monitors.
                                            gsdkInitMonitor("init success", 0);
                                            // 设置id
                                            ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
                                            // Passes the server device id and install id to the
                                            // secure service once they are available.
                                            iSecureService.setParams(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
                                        }
                                    } else {
                                        Channel.this.clearInitWraper();
                                        callback.onFailed(result.code, result.message);
                                        gsdkInitMonitor("init fail", 1);
                                    }
                                } else {
                                    Channel.this.clearInitWraper();
                                    callback.onFailed(-901000, context.getString(com.bytedance.ttgame.channel.base.R.string.gsdk_init_error));
                                    gsdkInitMonitor("init fail", 1);
                                }
                            }
                        });

                    }
                };




                // Registers routerMap so that deep links handled in initOnHomeActivity and
                // onNewIntent can resolve their targets.
                SDKRouter.init(context, routerMap);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                // Reads the network operator string from TelephonyManager and stores it in
                // ClientInfo.
                String netop = tm.getNetworkOperator();

                ClientInfo.setNetworkOperator(netop);
                // Debug switches are read from this preferences file. boe_flag_open defaults to
                // false and boe_header defaults to "prod". Both feed the Retrofit factory and
                // GameSdkConfig.boeHeader.
                SharedPreferences preferences = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
                boolean is_boe = preferences.getBoolean("boe_flag_open", false);
                String boe_header = preferences.getString("boe_header", "prod");
                TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtils.getUpdateVersionCode(context)), is_boe, boe_header);
                GameSdkConfig.setGMPatchVersion(SpHelper.getString("gm_patch_version", context));
                GameSdkConfig.setLoginId();
                GameSdkConfig.setUiFlag(-1);
                GameSdkConfig.boeHeader = boe_header;
                // SdkCoreData and the init helper receive the same iCallback, so results from
                // either go through the readiness logic above.
                SdkCoreData.getInstance().init(context, this.config.appConfig, iCallback);
                SdkInitializer.InitHelper.startInit(this.config.appConfig, iCallback, false);

                LanguageManager.init((Application) context.getApplicationContext());

                // The environment toasts depend only on the appConfig sandbox and BOE flags and on
                // the SdkCoreData debug state.
                if (this.config.appConfig.mIsSandBox)
                    Toast.makeText(context, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show();
                if (this.config.appConfig.mIsBoe)
                    Toast.makeText(context, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show();
                if (SdkCoreData.getInstance().isDebug())
                    Toast.makeText(context, "开启debug模式", Toast.LENGTH_SHORT).show();

            }

            // Location caching and registration and the ABTEST module run in the main process
            // only, even when the config block above was skipped.
            LocationCommon.reportCountryCache(context);
            LocationCommon.registLocationContext(context);

            initModule(ModuleName.ABTEST);
        }

        // Runs crash-module init and the IGodzillaService start on the serial background executor.
        // A Looper is prepared on that thread first so that code inside can create handlers there.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            Looper.prepare();
            initModule(ModuleName.CRASH);

            IGodzillaService service = ModuleManager.INSTANCE.getService(IGodzillaService.class);
            service.start();
        });


        // 初始化第二步：主进程和子进程中的模块中进行预初始化化之后需要继续初始化的工作
        for (SubModule subModule : ModuleManager.INSTANCE.getAllSubModules()) {
            // WEBVIEW is left out of this pass; initOnHomeActivity initializes it later.
            if (ModuleName.WEBVIEW.getModuleName().equals(subModule.getName()))
                continue;
            subModule.init();
        }

        try {
            // Glide rejects a tag id set twice or set after a request has already used view tags.
            // That IllegalArgumentException is logged instead of aborting init.
            ViewTarget.setTagId(com.bytedance.ttgame.channel.base.R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            Timber.tag(TAG).e(e);
        }

        // Set after sub-module init in every process. From here on, any init call takes the
        // early-return branch.
        sIsInitialized = true;

        tryAddClientUUid();

        // Accounts and channelReady depend on channelConfig. Without it, channelReady stays false
        // and init success is never reported.
        if (null != config
                && null != config.channelConfig) {

            if (ProcessUtils.isInMainProcess(context)) {
                // The account service is initialized before the _last flags are written below, so
                // it sees the previous start's values.
                accountService.init(context);
                // Records this start's BOE and sandbox flags under the "_last" keys in the same
                // preferences file, after the account service has compared them with the last start.
                SpHelper.putBoolean("shared_prefs_doraemon", "is_boe_last", this.config.appConfig.mIsBoe, context);
                SpHelper.putBoolean("shared_prefs_doraemon", "is_sandbox_last", this.config.appConfig.mIsSandBox, context);
                // The same user-info context is shared with the secure, webview and bridge layers.
                // The ClientInfo provider reads the user id from it on each call, so later login
                // changes show up.
                BsdkUserInfoContext bsdkUserInfoContext =
                            accountService.fetchBsdkUserInfoContext();
                SecureCommon.setUserInfoContext(bsdkUserInfoContext);
                WebViewService.Companion.setBsdkUserInfo(bsdkUserInfoContext);
                BridgeService.INSTANCE.setBsdkUserInfo(bsdkUserInfoContext);
                ClientInfo.setUserIdProvider(new ClientInfo.UserIdProvider() {
                    @Override
                    public String getUserId() {
                        return bsdkUserInfoContext.getUserId();
                    }
                });
            }

            // Sets channelReady and reports success right away if the device-id callback already
            // set didReady. If the device id arrives later, the posted callback reports instead.
            if (null != this.initWraper) {
                this.initWraper.channelReady = true;
                if (this.initWraper.didReady) {
                    callback.onSuccess(new InitResult());
                    loadCloudInfoAfterDidReady();
                }
            }
        }
    }

    /**
     * Entry point for the cloud load from every init-success path. The flag check makes every call
     * after the first one a no-op.
     */
    private void loadCloudInfoAfterDidReady() {
        if(this.hasReqeustCloud){
            return;
        }
        this.cloudService.loadCloudInfo();
        this.hasReqeustCloud = true;
    }

    /**
     * Resets both flags after a failure, so a retried init must see both events again before it
     * reports success.
     */
    protected void clearInitWraper() {
        if (null != this.initWraper) {
            this.initWraper.channelReady = false;
            this.initWraper.didReady = false;
        }
    }

    /**
     * Builds a JSON object with status and error_msg and sends it to both monitors. For example,
     * ("init fail", 1) becomes {"status":1,"error_msg":"init fail"}. JSON errors are printed and
     * swallowed, so the init flow never fails because of monitoring.
     */
    public static void gsdkInitMonitor(String msg, int status){
        try{
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("error_msg", msg);
            sendMonitorCommonLog(object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the same object to both MonitorManager and SdkMonitorManager under the
     * "game_debug_monitor" key.
     */
    private static void sendMonitorCommonLog(JSONObject object) {
        MonitorManager.INSTANCE.monitorCommonLog("game_debug_monitor", object);
        SdkMonitorManager.INSTANCE.monitorCommonLog("game_debug_monitor", object);
    }


    /**
     * Creates a client UUID only when ClientInfo has none, so repeated calls keep the existing
     * value.
     */
    private void tryAddClientUUid() {
        Timber.tag("Channel").d("tryAddClientUUid -> ");
        if(null == ClientInfo.getClientUuid()){
            ClientInfo.setClientUuid(ClientInfo.createClientUuid());
        }
    }

    /**
     * Must run before init. It fills config, sets SdkCoreData's context and config, and looks up
     * the account, cloud and database services that later methods use without null checks.
     */
    @Override
    public void initAfterAttachBaseContext(Context context) {
        /**
         * 初始化配置
         */
        SdkCoreData.appContext = context;
        config = new ConfigLoader().loadConfig(context);
        SdkCoreData.getInstance().setConfig(config.appConfig);
        SdkCoreData.getInstance().setChannelConfig(config.channelConfig);

        // Plants a tree only when none exists, so calling this again does not duplicate log
        // output. Debug mode gets the thread-aware tree; otherwise the release tree is used.
        if (Timber.treeCount() == 0) {
            if (SdkCoreData.getInstance().isDebug()) {
                Timber.plant(new ThreadAwareDebugTree());
            } else {
                Timber.plant(new ReleaseTree());
            }
        }
        // 解析 module 列表
        ModuleManager.INSTANCE.loadModules();
        // 初始化第一步: preInit 初始化
        initModule(ModuleName.GODZILLA);

        // 开启启动流程的打点埋点
        if (null != config && null != config.appConfig && config.appConfig.openLaunchTrace) {
            // Launch tracing starts only when appConfig exists and has openLaunchTrace set.
            IMonitorService monitorService = ModuleManager.INSTANCE.getService(IMonitorService.class);
            monitorService.startTrace();
        }

        this.accountService = ModuleManager.INSTANCE.getService(IAccountService.class);

         this.cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);

        this.dbService = ModuleManager.INSTANCE.getService(IDatabaseService.class);

        // The database service is initialized here, before any init call.
        this.dbService.init();
    }

    /**
     * Initializes one sub-module if it was loaded. A missing module is only logged, so optional
     * modules do not break startup.
     */
    private void initModule(ModuleName moduleName) {
        SubModule module = ModuleManager.INSTANCE.getSubModuleByName(moduleName);
        if(null != module){
            module.init();
        }else{
            Timber.tag(TAG).i("模块：" + moduleName.getModuleName() + " 没有加载");
        }
    }

    /**
     * context must be an Activity, because it is cast. A deep link in the launching intent is
     * opened through SDKRouter only if RouterUtil accepts its scheme.
     */
    @Override
    public void initOnHomeActivity(Context context) {
        Activity activity = (Activity)context;
        // 处理跳转逻辑
        if (null != activity.getIntent().getData()) {
            if (RouterUtil.isRouteMatch(activity.getIntent().getData().getScheme())) {
                SDKRouter.getRouter(activity, activity.getIntent().getData().toString()).open();
            }
        }
        LocationCommon.reportLocation((Application) activity.getApplication());

        // WEBVIEW, skipped during init, is initialized here on the home activity, if it was
        // loaded.
        SubModule module = ModuleManager.INSTANCE.getSubModuleByName(ModuleName.WEBVIEW);
        if (null != module)
            module.init();

        this.accountService.initOnHomeActivity(context);
    }

    /**
     * Returns a new map filled with NetUtil's common request parameters without its second option.
     * The context argument is not used.
     */
    @Override
    public Map<String, String> getBasicData(Context context){
        Map<String,String> channelMap = new HashMap<>();
        NetUtil.putCommonParams(channelMap, false);
        return channelMap;
    }

    @Override
    public void changeLanguage(Context context, String lan_code) {
        LanguageManager.changeLanguage(context, lan_code);
    }

    @Override
    public void setBoe(Context context, boolean openOrNot, String header) {
        DebugFlagManager.get().setBoeflag(context, openOrNot, header);
    }

    @Override
    public void setDebug(@NonNull Context context, boolean isDebug) {
        if (isDebug) {
            DebugFlagManager.get().startDebug(context);
        } else {
            DebugFlagManager.get().stopDebug(context);
        }
    }

    @Override
    public void setSandbox(Context context, boolean sandboxFlg) {
        if (sandboxFlg) {
            DebugFlagManager.get().startSandBox(context);
        } else {
            DebugFlagManager.get().stopSandBox(context);
        }

    }

    /**
     * Depends on config being loaded; unlike getChannelOp, it has no fallback.
     */
    @Override
    public String getChannel(Context context) {
        return ChannelUtils.getChannel(context, config.appConfig);
    }

    /**
     * Returns an empty string when config or appConfig has not been loaded yet.
     */
    @Override
    public String getChannelOp(Context context) {
        if(config != null &&  config.appConfig != null){
            return config.appConfig.getChannelOp();
        }else
            return "";
    }

    /**
     * Ignores context and returns AppLogContext's server device id. init treats an empty value as
     * "device id not ready yet".
     */
    @Override
    public String getDeviceID(@NonNull Context context) {
        return AppLogContext.getInstance().getServerDeviceId();
    }

    @Override
    public String getInstallID(@NonNull Context context) {
        return AppLogContext.getInstance().getInstallId();
    }

    /**
     * Any registered service interface can be fetched through the module manager; for example,
     * init looks up ISecureService this way.
     */
    @Override
    public <T> T getComponent(@NonNull Class<T> componentClass) {
        return ModuleManager.INSTANCE.getService(componentClass);
    }

    /**
     * Returns a fixed string literal.
     */
    @Override
    public String getGSDKVersion() {
        return "2.10.0";
    }

    /**
     * Stores the version under "gm_patch_version". The value published to GlobalParams is read
     * back from GameSdkConfig, not taken from the argument.
     */
    @Override
    public void setGMPatchVersion(@NonNull Context context, String version) {
        SpHelper.putString("gm_patch_version", version, context);
        GlobalParams.getInstance().put("gm_patch_version", GameSdkConfig.getGMPatchVersion());
    }


    @Override
    public void requestPermission(@NonNull Activity activity,
                                  @NonNull String[] permissions,
                                  @NonNull IPermissionReqListener listener) {
        // Permission checks and their results are both handled by PermissionController, which
        // receives the activity's permission results through dispatchPermissionResult.
        PermissionController.checkPermission(activity, permissions, listener);
    }

    @Override
    public void dispatchPermissionResult(@NonNull Activity activity,
                                         int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
        PermissionController.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * A null callback returns without any check. Otherwise the secure service's OnFailed and
     * OnSuccess callbacks are adapted to the caller's callback.
     */
    @Override
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        iSecureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnFailed(int code, String error) {
                callback.onFailed(code, error);
            }

            @Override
            public void OnSuccess(boolean isEmulator, String message) {
                callback.onSuccess(isEmulator, message);
            }
        });
    }

    @Override
    public boolean isBOEEnable(@NonNull Context context) {
        return DebugSwitchInfo.isBoeFlagOpen(context);
    }

    @Override
    public void monitorEvent(@NonNull String category,
                             @NonNull JSONObject metricsJsonObj,
                             @NonNull JSONObject dimensionJsonObj,
                             @NonNull JSONObject extraJsonObj) {
        MonitorManager.INSTANCE.monitorEvent(category, metricsJsonObj, dimensionJsonObj, extraJsonObj);
    }

    /**
     * Only the activity whose canonical name matches the configured main activity handles deep
     * links. Other activities ignore the new intent.
     */
    @Override
    public void onNewIntent(@NonNull Activity activity, Intent intent) {
        if (activity.getClass().getCanonicalName().equals(SdkCoreData.getInstance().getConfig().mainActivityName)) {
            if (null != intent && null != intent.getData()) {
                if (RouterUtil.isRouteMatch(intent.getData().getScheme())) {
                    SDKRouter.getRouter(activity, intent.getData().toString()).open();
                }
            }
        }
    }

    /**
     * Without intent data the launch is logged as launch_method "enter_launch". With data it logs
     * deep_link and gd_label; for example, "?gd_label=abc" gives "abc", and a missing label gives
     * "". JSON errors are swallowed, and the log is sent either way.
     */
    @Override
    public void onLaunchEvent(Activity activity) {
        JSONObject property = new JSONObject();
        try {
            if (null == activity.getIntent() || null == activity.getIntent().getData()) {
                property.put("launch_method", "enter_launch");
            } else {
                // deep_link 和 gd_label
                Uri uri = activity.getIntent().getData();
                String gdLabel = uri.getQueryParameter("gd_label");
                property.put("deep_link", uri);
                property.put("gd_label", gdLabel == null ? "" : gdLabel);
            }
        } catch (Exception e) {
        }
        SdkCoreData.getInstance().sendLog("launch_log", property);
    }

    /**
     * Resolved by reflection in init. It stays null when IAdjustService is absent, which makes
     * onEventWithAdjust log only through AppLog.
     */
    private Method onEventWithAdjustMethod;

    @Override
    public void onEvent(String eventName, JSONObject jsonParam) {
        AppLogNewUtils.onEventV3(eventName, jsonParam);
    }

    /**
     * Always logs eventName with extra through AppLog; jsonParam is not part of that log. A
     * reflective call then forwards all three values, and invocation errors are rethrown
     * unchecked.
     */
    @Override
    public void onEventWithAdjust(String eventName, String jsonParam, JSONObject extra) {
        AppLogNewUtils.onEventV3(eventName, extra);
        try {
            if (null != this.onEventWithAdjustMethod) {
                if (null != adjustServiceClass) {
                    this.onEventWithAdjustMethod.invoke(ModuleManager.INSTANCE.getService(adjustServiceClass), eventName, jsonParam, extra);
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void requestTrackSDKEvent(@NonNull String event, @NonNull JSONObject param) {
        SdkCoreData.getInstance().sendLog(event, param);
    }

    @Override
    public void unBindNoUI(Activity activity, int channelId, IAccountCallback<UserInfoResult> callback) {
        this.accountService.unBindNoUI(activity, channelId, callback);
    }

    /**
     * Both set only during main-process init. If lookup fails, appWillOpenUrl does nothing.
     */
    private Class adjustServiceClass;
    private Method appWillOpenUrlMethod;


    /**
     * Forwards the URL to IAdjustService by reflection when it was found at init. Errors thrown by
     * the target are rethrown as RuntimeException.
     */
    @Override
    public void appWillOpenUrl(Uri url, Context context) {
        try {
            if (null != appWillOpenUrlMethod) {
                if (null != adjustServiceClass) {
                    appWillOpenUrlMethod.invoke(ModuleManager.INSTANCE.getService(adjustServiceClass), url, context);
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Account, pay, age-gate and succession-code calls from here down forward unchanged to
     * accountService, so their threading and callbacks are whatever that service does.
     */
    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        this.accountService.login(activity, callback);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        return this.accountService.getLatestUserInfoSync();
    }

    @Override
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback) {
        this.accountService.querySdkOpenIdWithUserId(userId, callback);
    }

    @Override
    public void verifyActivationCodeWithoutUI(@NonNull String activationCode, @NonNull IAccountCallback<UserInfoResult> callback) {
        this.accountService.verifyActivationCodeWithoutUI(activationCode, callback);
    }

    @Override
    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> iAccountCallback) {
        this.accountService.deleteHistoryAccount(userId, iAccountCallback);
    }

    @Override
    public void switchLogin(@NonNull Activity activity, @NonNull ISwitchCallback<UserInfoResult> callback) {
        this.accountService.switchLogin(activity, callback);
    }

    @Override
    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        this.accountService.switchAccountNoUI(userId, callback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        this.accountService.logout(context, callback);
    }

    /**
     * Returns whatever NetStateHelper reports for the given context.
     */
    @Override
    public int getCurrentNetState(Context context){
        return NetStateHelper.INSTANCE.getNetState(context);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        this.accountService.pay(activity, payInfo, callback);
    }

    @Override
    public boolean isLogin() {
        return accountService.isLogin();
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        this.accountService.createVisitor(activity, callback);
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        this.accountService.autoLoginNoUI(callback);
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        return this.accountService.isCanAutoLoginNoUI();
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        this.accountService.registerExtraPayCallback(callback);
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        this.accountService.lastAccountLogin(callback);
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback iLoginInfoCallback) {
        this.accountService.getLatestUserInfo(activity, iLoginInfoCallback);
    }

    @Override
    public void queryProducts(List<String> products, IQueryProductsCallback callback) {
        accountService.queryProducts(products, callback);
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams param, IPayCallback<RocketGoods> callback) {
        accountService.queryGoods(context, param, callback);
    }

    @Override
    public void receivePreregisterAwards(final Context context, final RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        this.accountService.receivePreregisterAwards(context, payInfo, callback);
    }

    @Override
    public void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback) {
        this.accountService.setMinorLimit(country, serverId, content, callback);
    }

    @Override
    public void getMinorLimit(String country, String serverId, IMinorsCallback callback) {
        this.accountService.getMinorLimit(country, serverId, callback);
    }

    @Override
    public void setGameInfo(Context context, JSONObject gameInfo) {
        PermissionUserActionHelper.setGameInfo(context, gameInfo);
    }

    @Override
    public void autoLoginWithPoorNetwork(@NonNull Activity activity, @NonNull IAccountCallback<PeerNetworkUserInfoResult> callback) {
        this.accountService.autoLoginWithPoorNetwork(activity, callback);
    }

    @Override
    public void authBindNoUI(@NonNull Activity activity, int type, @NonNull IAccountCallback<UserInfoResult> callback) {
        this.accountService.authBindNoUI(activity, type, callback);
    }

    @Override
    public void forceRebindNoUI(@NonNull Activity activity, int newAccountType, int oldAccountType, @NonNull IAccountCallback<UserInfoResult> callback) {
        this.accountService.forceRebindNoUI(activity, newAccountType, oldAccountType, callback);
    }

    @Override
    public void loginNoUI(@NonNull Activity activity, int type, @NonNull IAccountCallback<UserInfoResult> callback) {
        this.accountService.loginNoUI(activity, type, callback);
    }

    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        this.accountService.getHistoryAccount(callback);
    }

    @Override
    public void createSuccessionCode(@NonNull String account, @NonNull IAccountCallback<SuccessionCodeResult> callback) {
        this.accountService.createSuccessionCode(account, callback);
    }

    @Override
    public void changeSuccessionCode(@NonNull Activity activity, @NonNull String account, @NonNull IAccountCallback<SuccessionCodeResult> callback) {
        this.accountService.changeSuccessionCode(activity, account, callback);
    }

    @Override
    public void querySuccessionCode(@NonNull IAccountCallback<SuccessionCodeResult> callback) {
        this.accountService.querySuccessionCode(callback);
    }

    @Override
    public void loginNoUIWithSuccessionCode(@NonNull Activity activity, @NonNull SuccessionCodeInfo codeInfo, @NonNull IAccountCallback<UserInfoResult> callback) {
        this.accountService.loginNoUIWithSuccessionCode(activity, codeInfo, callback);
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        this.accountService.ageGate(activity, callback);
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        this.accountService.judgeAgeGate(callback);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean enable) {
        this.accountService.setupFacebookAutoEnabled(enable);
    }

    @Override
    public void connectAccount(Activity activity, int accountType, IAccountCallback<UserInfoResult> callback) {
        this.accountService.connectAccount(activity, accountType, callback);
    }

    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        return this.accountService.bindUser(activity, callback);
    }

    @Override
    public void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResult> callback){
        this.accountService.hasOpenFriendChainPermission(platformId, callback);
    }

    /**
     * Device-state queries and receiver registration from here on delegate to Manager's static
     * helpers.
     */
    @Override
    public double getBatteryLevel(@NonNull Context context) {
        return Manager.getBatteryLevel(context);
    }

    @Override
    public float getScreenBrightness(@NonNull Activity activity) {
        return Manager.getScreenBrightness(activity);
    }

    @Override
    public void setScreenBrightness(@NonNull Activity activity, float brightness) {
        Manager.setScreenBrightness(activity, brightness);
    }

    @Override
    public boolean isCharging(@NonNull Context context) {
        return Manager.isCharging(context);
    }

    @Override
    public boolean isHeadsetPlugged(@NonNull Context context) {
        return Manager.isHeadsetPlugged(context);
    }

    /**
     * Debug state comes from SdkCoreData, while BOE and sandbox come from DebugSwitchInfo, so
     * these three flags can be read from different places.
     */
    @Override
    public boolean isDebugEnable() {
        return SdkCoreData.getInstance().isDebug();
    }

    @Override
    public boolean isSandboxEnable(@NonNull Context context) {
        return DebugSwitchInfo.isSandBoxFlagOpen(context);
    }

    /**
     * A receiver registered here should be released with batteryUnregisterReceiver using the same
     * context; the headset pair works the same way.
     */
    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        Manager.batteryRegisterReceiver(context, callback);
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        Manager.batteryUnregisterReceiver(context);
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        Manager.headsetRegisterReceiver(context, callback);
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        Manager.headsetUnregisterReceiver(context);
    }

    @Override
    public boolean queryAgeGateStatus() {
        return accountService.queryAgeGateStatus();
    }

    /**
     * Asks the account service for the SDK open id for this context.
     */
    @Override
    public String getSdkOpenId(Context context) {
       return accountService.getSdkOpenId(context);
    }

    @Override
    public void modifyAgeGateStatus(boolean isOn) {
        accountService.modifyAgeGateStatus(isOn);
    }
}
