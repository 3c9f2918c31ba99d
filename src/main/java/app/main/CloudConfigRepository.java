/*
 * Supplies cloud configuration as a LiveData by plugging database and network hooks into
 * NetworkBoundResource. Each loadCloudConfig call builds a new resource. It reads the newest
 * stored row, requests the config for the current channel when a server device ID exists, stores a
 * returned payload and reports the outcome as an initialization log event. How these hooks are
 * ordered and combined is decided by NetworkBoundResource.
 */
package app.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import app.base.NetworkBoundResource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Get configuration data from network and cache
 */
class CloudConfigRepository implements CloudDataSource {
    private static final String TAG = "CloudRepository";

    private final IRetrofit retrofit;
    private final RequestCloudDao dao;

    public CloudConfigRepository(RequestCloudDao requestCloudDao) {
        dao = requestCloudDao;
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    /**
     * Sends a "login_initialization" event. A null or empty error code becomes "0" and a null or
     * empty message becomes "". So a successful save logs error_code "0" with an empty message,
     * and a failure logs the server code and message.
     */
    private void sendInitLog(@Nullable String errorCode, @Nullable String errorMsg) {
        JSONObject initLog = new JSONObject();
        try {
            initLog.put("error_code", TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            initLog.put("error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            initLog.put("login_id", GameSdkConfig.getLoginId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_initialization", initLog);
    }

    @Override
    public LiveData<Resource<RequestCloudData>> loadCloudConfig() {
        // A new NetworkBoundResource is built on each call, so each refresh from the holder starts
        // its own load.
        return new NetworkBoundResource(AppExecutors.getInstance()) {

            // Only responses with a data payload are logged as success and stored. DAO errors are
            // logged and swallowed, so a failed insert still leaves the fetched data flowing to
            // observers.
            protected void saveResponse(@NonNull RequestCloudResponse item) {
                if (item.data != null) {
                    sendInitLog(null, null);
                    // Every stored row gets id 1.
                    item.data.id = 1;
                    try {
                        dao.insert(item.data);
                    } catch (Exception e) {
                        Timber.tag(TAG).e(e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFetchFailed(Object item) {
                logFailure((RequestCloudResponse) item);
            }

            // The cached row is ignored. A fetch happens only when a non-empty server device ID is
            // available, whether or not cached data exists.
            protected boolean needsFetch(@Nullable RequestCloudData data) {
                return !TextUtils.isEmpty(TeaAgent.getServerDeviceId());
            }

            @NonNull
            @Override
            protected LiveData<RequestCloudData> loadFromDb() {
                // Returned only if the DAO throws. This LiveData never gets a value.
                MutableLiveData<RequestCloudData> emptyLiveData = new MutableLiveData<>();

                try {
                    return dao.getLast();
                } catch (Exception e) {
                    Timber.tag(TAG).e(e);
                    e.printStackTrace();
                    return emptyLiveData;
                }
            }

            protected void logFailure(RequestCloudResponse item) {
                // A null failure item produces no log event.
                if (item != null) {
                    sendInitLog(String.valueOf(item.code), item.message);
                }
            }

            @Override
            protected void saveCallResult(@NonNull Object item) {
                saveResponse((RequestCloudResponse) item);
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                CloudApi api = retrofit.create(CloudApi.class);

                Map<String, String> params = new HashMap<>();
                // The channel_id parameter comes from the SDK config's channel op. This code does
                // no null check on that config.
                params.put("channel_id", SdkCoreData.getInstance().getConfig().getChannelOp());
                return api.requestCloudConfig(params);
            }

            @Override
            protected boolean shouldFetch(@Nullable Object data) {
                return needsFetch((RequestCloudData) data);
            }
        }.asLiveData();
    }
}
