/*
 * Keeps the current cloud configuration for the process as a singleton and answers feature, URL
 * and login-option queries from it. The constructor builds a CloudConfigHolder over the database
 * DAO and observes its LiveData forever. Each emitted resource updates cloudData and the loaded
 * flag. refreshCloudConfig starts a load, and reconnects retry it a bounded number of times while
 * data is not loaded. fetchProtocolAddress runs a separate direct request with a cached-row
 * fallback and also writes cloudData.
 */
package app.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

import core.base.ApiResponse;
import app.base.NetworkMonitor;
import core.base.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * manage the configuration information of cloud services
 */
public class CloudConfigManager implements NetworkChangeReceiver.NetworkListener {
    public static final String DEFAULT_ZB_PROTOCOL_URL = "https://cdn.example/protocol/index.html";
    static final int hideLoginWayThree = 3;
    static final int hideLoginWayFour = 4;
    /**
     * Upper bound on reconnect-triggered refreshes. retryCount is static and never reset, so the
     * bound holds for the whole process.
     */
    private static final int maxRetries = 2;
    private static int retryCount;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    private static volatile CloudConfigManager instance;
    private CloudConfigHolder configHolder;
    /**
     * Written from the main-thread observer, from network callbacks and from the cached-read
     * worker thread. volatile makes each write visible to readers on other threads.
     */
    private volatile RequestCloudData cloudData;
    /**
     * True only after a SUCCESS resource carrying data. onNetworkChanged reads it to decide
     * whether to retry.
     */
    private boolean dataLoaded = false;
    private boolean protocolChecked = false;
    private IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);

    /**
     * Registers for network changes before anything else. If getting the DAO or building the
     * holder throws, configHolder stays null: no observer is attached, refreshCloudConfig does
     * nothing, and the defaults below remain in use.
     */
    private CloudConfigManager() {
        NetworkMonitor.getInstance().register(SdkCoreData.getInstance().getAppContext(),this);

        try {
            RequestCloudDao requestCloudDao = databaseService.requestCloudDao();
            configHolder = new CloudConfigHolder(new CloudConfigRepository(requestCloudDao));
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        Observer<Resource> cloudObserver = resource -> onResourceChanged(resource);
        if (this.configHolder != null) {
            // observeForever must run on the main thread, so calls from other threads are handed
            // to the main executor and attach later.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                configHolder.getCloudLiveData().observeForever(cloudObserver);
            } else {
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        configHolder.getCloudLiveData().observeForever(cloudObserver);
                    }
                });

            }
        }

        // Defaults are set after the observer is attached. The holder only emits after
        // refreshCloudConfig, which needs the finished instance, so no loaded value is overwritten
        // here.
        this.cloudData = createDefaultData();
    }

    /**
     * Startup defaults. Both display_visitor and pass_emulator follow the config's isNeedVisitor.
     * little_helper is the string "false". Gate type, age limit and gate cooldown are 0. Protocol
     * and policy URLs come from the context-based defaults.
     */
    private RequestCloudData createDefaultData() {
        RequestCloudData data = new RequestCloudData();
        data.logoUrl = "";
        Context context = SdkCoreData.getInstance().getAppContext();
        data.protocolUrl = DefaultProtocolUrls.protocolUrl(context);
        data.policyUrl = DefaultProtocolUrls.policyUrl(context);
        data.zbProtocolUrl = DEFAULT_ZB_PROTOCOL_URL;
        data.little_helper = "false";
        data.display_visitor = SdkCoreData.getInstance().getConfig().isNeedVisitor;
        data.unlimited_visitor_status = false;
        data.multi_bind_status = false;
        data.game_net_quality_report = false;
        data.pass_emulator = SdkCoreData.getInstance().getConfig().isNeedVisitor;
        data.display_visitor_conf = true;
        data.gateType = 0;
        data.ageLimit = 0;
        data.gateCD = 0;
        return data;
    }

    /**
     * True when the link channel reported for the app context is non-empty and contains the
     * channel substring tested here. Used as the hide-login fallback when cloudData is null.
     */
    private boolean isPangoKuaishou() {
        String pangoLinkChannel = AppLogContext.getInstance().getPangoLinkChannel(SdkCoreData.getInstance().getAppContext());
        return !TextUtils.isEmpty(pangoLinkChannel) && pangoLinkChannel.contains("kuaishou");
    }

    /**
     * Uses the defaults only when cloudData is null. Empty URLs held in cloudData are copied as
     * they are, unlike getProtocolUrl and getPolicyUrl.
     */
    private ProtocolAddressData buildProtocolAddress() {
        ProtocolAddressData data = new ProtocolAddressData();

        if (cloudData != null) {
            data.userAgreementUrl = cloudData.protocolUrl;
            data.privacyPolicy = cloudData.policyUrl;
        }else {
            data.userAgreementUrl = DefaultProtocolUrls.protocolUrl(SdkCoreData.getInstance().getAppContext());
            data.privacyPolicy = DefaultProtocolUrls.policyUrl(SdkCoreData.getInstance().getAppContext());
        }

        return data;
    }

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the newest stored row on an AsyncTask pool thread, so the callback runs on that worker
     * thread, not the main thread. onFailed receives null when no row exists.
     */
    private void loadCachedData(ICallback<RequestCloudData> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RequestCloudData lastWithThread = databaseService.requestCloudDao().getLastWithThread();

                if (lastWithThread != null) {
                    callback.onSuccess(lastWithThread);
                }else {
                    callback.onFailed(null);
                }
            }
        });
    }

    /**
     * Any resource with non-null data replaces cloudData, whatever its status, so a cached row
     * emitted before the network answers is used at once. dataLoaded becomes true only for SUCCESS
     * with data and false for ERROR or data-less SUCCESS. Other statuses leave it unchanged.
     */
    private void onResourceChanged(Resource resource) {
        if (resource == null) return;

        if (resource.data != null) {
            cloudData = (RequestCloudData) resource.data;
        }

        switch (resource.status) {
            case SUCCESS:
                if (resource.data != null) {
                    dataLoaded = true;
                    break;
                }
                // a success without data counts as not loaded
            case ERROR:
                dataLoaded = false;
                break;
            default:
                break;
        }

    }

    /**
     * loginWay is boxed to Integer for contains. For example, hide_login_way [3] makes way 3
     * hidden and way 4 shown. A null or empty list hides nothing.
     */
    private boolean isLoginWayHidden(int loginWay) {
        if (cloudData != null && cloudData.hide_login_way != null && cloudData.hide_login_way.size() > 0) {
            return cloudData.hide_login_way.contains(loginWay);
        }
        return false;
    }

    public boolean isPassEmulator() {
        return cloudData.pass_emulator;
    }

    public boolean isDisplayVisitorConf() {
        return cloudData.display_visitor_conf;
    }

    public boolean isCloudDataLoaded() {
        return dataLoaded;
    }

    public RequestCloudData getCloudData() {
        return cloudData;
    }

    /**
     * Sends its own config request outside the holder and neither stores the result nor touches
     * dataLoaded. The callback always gets onSuccess. On a valid response (HTTP success, body
     * present, code 0, data present), that data replaces cloudData. Otherwise the newest stored
     * row is used if one exists, and if none does, the current cloudData is kept. The callback
     * runs on the network callback thread or on the pool thread.
     */
    public void fetchProtocolAddress(ICloudServiceCallback<ProtocolAddressData> callback) {
        CloudApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(CloudApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", SdkCoreData.getInstance().getConfig().getChannelOp());
        api.requestCloudConfigCall(params).enqueue(new ResponseCallback<RequestCloudResponse>() {
            @Override
            public void onResponse(Call<RequestCloudResponse> call, ApiResponse<RequestCloudResponse> response) {
                // Each check in turn marks the response unusable. Any one of them sends control to
                // the cached-row path below.
                boolean needReload = response == null || !response.isSuccessful() || response.body() == null;
                if (!needReload) {
                    RequestCloudResponse data = response.body();
                    needReload = data == null || data.code != 0 || data.data == null;
                    if (!needReload) {
                        cloudData = data.data;
                        callback.onSuccess(buildProtocolAddress());
                        return;
                    }
                }

                loadCachedData(new ICallback<RequestCloudData>() {

                    @Override
                    public void onSuccess(@Nullable RequestCloudData requestCloudData) {
                        applyCloudData(requestCloudData);
                    }

                    @Override
                    public void onFailed(@Nullable RequestCloudData requestCloudData) {
                        applyFallback(requestCloudData);
                    }

                    public void applyCloudData(@Nullable RequestCloudData requestCloudData) {
                        cloudData = requestCloudData;
                        callback.onSuccess(buildProtocolAddress());
                    }

                    // The argument is null when no row exists. cloudData is left as it was, so the
                    // result reflects the defaults or the last loaded data.
                    public void applyFallback(@Nullable RequestCloudData requestCloudData) {

                        callback.onSuccess(buildProtocolAddress());
                    }
                });
            }

            @Override
            public void onFailure(Call<RequestCloudResponse> call, Throwable t) {

                // A transport failure takes the same cached-row path as an unusable response.
                loadCachedData(new ICallback<RequestCloudData>() {

                    @Override
                    public void onSuccess(@Nullable RequestCloudData requestCloudData) {
                        applyCloudData(requestCloudData);
                    }

                    @Override
                    public void onFailed(@Nullable RequestCloudData requestCloudData) {
                        applyFallback(requestCloudData);
                    }

                    public void applyCloudData(@Nullable RequestCloudData requestCloudData) {
                        cloudData = requestCloudData;
                        callback.onSuccess(buildProtocolAddress());
                    }

                    public void applyFallback(@Nullable RequestCloudData requestCloudData) {

                        callback.onSuccess(buildProtocolAddress());
                    }
                });
            }
        });
    }

    /**
     * Retries only on reconnect, only while data is not loaded, and at most maxRetries times in
     * total. For example, after two retries a third reconnect does nothing even if loading still
     * fails.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            if (retryCount < maxRetries) {
                if (!dataLoaded) {
                    retryCount++;
                    refreshCloudConfig();
                }
            }
        }
    }

    /**
     * refresh
     */
    public void refreshCloudConfig() {
        if (configHolder != null) {
            configHolder.refresh();
        }
    }

    /**
     * A null or empty cloud URL falls back to the context-based default.
     */
    public String getProtocolUrl() {
        if (TextUtils.isEmpty(cloudData.protocolUrl)) {
            return DefaultProtocolUrls.protocolUrl(SdkCoreData.getInstance().getAppContext());
        }
        return cloudData.protocolUrl;
    }

    /**
     * Stores an in-memory flag only. It is separate from the cloud-supplied protocolCheck returned
     * by isProtocolCheck.
     */
    public void setProtocolChecked(boolean protocolChecked) {
        this.protocolChecked = protocolChecked;
    }

    public String getPolicyUrl() {
        if (TextUtils.isEmpty(cloudData.policyUrl)) {
            return DefaultProtocolUrls.policyUrl(SdkCoreData.getInstance().getAppContext());
        }
        return cloudData.policyUrl;
    }

    public boolean isProtocolCheck() {
        return cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return cloudData.logoUrl;
    }

    public int getIdentityType() {
        return cloudData.identityType;
    }

    /**
     * little_helper is a string, so only the exact text "true" enables it.
     */
    public boolean isLittleHelper() {
        return "true".equals(cloudData.little_helper);
    }

    /**
     * Returns true when cloudData is null, whereas isDisplayVisitor reads the field directly.
     */
    public boolean shouldDisplayVisitor() {
        if (cloudData != null) {
            return cloudData.display_visitor;
        }
        return true;
    }

    public boolean isDisplayVisitor() {
        return cloudData.display_visitor;
    }

    /**
     * determine if login way 3 is hidden
     */
    public boolean isLoginWayThreeHidden() {
        if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().cleanApp) {
            return true;
        }
        if (cloudData != null) {
            return isLoginWayHidden(hideLoginWayThree);
        } else {
            return isPangoKuaishou();
        }

    }

    /**
     * determine if login way 4 is hidden
     */
    public boolean isLoginWayFourHidden() {
        if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().cleanApp) {
            return true;
        }

        if (cloudData != null) {
            return isLoginWayHidden(hideLoginWayFour);
        } else {
            return isPangoKuaishou();
        }
    }

    /**
     * A new empty list is returned only when cloudData is null. Otherwise the stored loginList
     * field is returned, whatever it holds.
     */
    public List<Integer> getLoginList() {
        return cloudData != null ? cloudData.loginList : new ArrayList<Integer>();
    }

    public boolean isProtocolChecked() {
        return protocolChecked;
    }

    public String getOneKeyConf() {
        return cloudData != null ? cloudData.oneKeyConf : "";
    }

    public boolean isKuaishouChannel() {
        String pangoLinkChannel = AppLogContext.getInstance().getPangoLinkChannel(SdkCoreData.getInstance().getAppContext());
        return !TextUtils.isEmpty(pangoLinkChannel) && pangoLinkChannel.contains("kuaishou");
    }

    public boolean isUnlimitedVisitorStatus() {
        return cloudData != null ? cloudData.unlimited_visitor_status : false;
    }

    public boolean isMultiBindStatus() {
        return cloudData != null ? cloudData.multi_bind_status : false;
    }

    /**
     * Unbinding counts as allowed when no cloud data is present.
     */
    public boolean isUnbindable() {
        return cloudData != null ? cloudData.isCanUnbind : true;
    }

    public int getBindLimit() {
        return cloudData != null ? cloudData.bindLimit : 0;
    }

    public int getGateType() {
        return cloudData != null ? cloudData.gateType : 0;
    }

    public int getAgeLimit() {
        return cloudData != null ? cloudData.ageLimit : 0;
    }

    public int getGateCd() {
        return cloudData != null ? cloudData.gateCD : 0;
    }

    public boolean isCleanApp() {
        return SdkCoreData.getInstance().getConfig() != null ? SdkCoreData.getInstance().getConfig().cleanApp : false;
    }

    /**
     * Reads the same dataLoaded flag as isCloudDataLoaded.
     */
    public boolean isCloudDataReady() {
        return dataLoaded;
    }

    /**
     * Falls back to the default when cloudData is null or its zb URL is empty.
     */
    public String getZbProtocolUrl() {
        if (cloudData != null && !TextUtils.isEmpty(cloudData.zbProtocolUrl)) {
            return cloudData.zbProtocolUrl;
        }
        return DEFAULT_ZB_PROTOCOL_URL;
    }

}
