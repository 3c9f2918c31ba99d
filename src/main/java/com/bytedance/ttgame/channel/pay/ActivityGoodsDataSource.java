/*
 * Queries activity goods from the server. It builds a parameter map from the query params, the pay
 * channel and any caller extras, sends it asynchronously through IQueryProductApi, and passes the
 * result to the caller's callback. Each query stores the callback and the application context in
 * shared fields, and release() clears them, so any answer that arrives after release() is dropped.
 * A failure body whose code is -4001 also shows the server's message as a toast.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.IQueryProductApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import core.base.ResponseCallback;
import core.base.ApiResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * 实现查询商品接口
 */
public class ActivityGoodsDataSource implements IActivityGoodsDataSource {
    /**
     * Created once per instance against GSDK_SERVER_URL and reused by every query.
     */
    private IRetrofit retrofit;
    private ICallback<RocketGoods> mQueryCallback;
    private Context mContext;

    /**
     * Body code for which the server's message is shown to the user as a toast.
     */
    private static final int SHARK_BLOCK_CODE = -4001;

    public ActivityGoodsDataSource() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    /**
     * Callers pass a non-null body only. The toast text is the server's msg.
     */
    private void showSharkBlockToast(Context context, ApiResponse<RocketGoods> response) {
        if (response.body().getCode() == SHARK_BLOCK_CODE) {
            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void queryActivityGoods(Context context, QueryGoodsParams queryGoodsParams, HashMap<String, String> extra, ICallback<RocketGoods> queryCallback) {
        // Without a callback no request is made at all.
        if (queryCallback == null) {
            return;
        }
        IQueryProductApi productApi = retrofit.create(IQueryProductApi.class);
        // Each answer goes to the callback of its own query; the field only tells that release()
        // has not run. The application context is stored, not the caller's context.
        mQueryCallback = queryCallback;
        mContext = context.getApplicationContext();

        Map<String, String> map = new HashMap<>();
        map.put("sdk_open_id", queryGoodsParams.getSdkOpenId());
        map.put("server_id", queryGoodsParams.getServerId());
        map.put("role_id", queryGoodsParams.getRoleId());
        // Uses the configured pay channel, or "bsdkintl" when no config is loaded.
        String channelId;
        if (SdkCoreData.getInstance().getConfig() != null) {
            channelId = SdkCoreData.getInstance().getConfig().getPayChannelOp();
        } else {
            channelId = "bsdkintl";
        }
        map.put("channel_id", channelId);
        map.put("os", "android");

        // Extras are applied after the fixed keys, so an extra named "os" or "role_id" replaces
        // the built-in value.
        if (extra != null) {
            Set<String> keys = extra.keySet();
            for (String key : keys) {
                map.put(key, extra.get(key));
            }
        }

        productApi.queryActivityGoods(map).enqueue(new ResponseCallback<RocketGoods>() {
            @Override
            public void onResponse(Call<RocketGoods> call, ApiResponse<RocketGoods> response) {
                // After release(), a late answer is dropped.
                if (mQueryCallback == null) {
                    return;
                }
                // Success needs all three: an HTTP success, a non-null body, and the body
                // reporting success.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    Timber.d("success:" + response.body().toString());
                    queryCallback.onSuccess(response.body());
                } else {
                    if (response.body() != null) {
                        Timber.d("fail:" + response.body().toString());
                        queryCallback.onFailed(response.body());
                        // The toast runs after onFailed and uses the stored application context.
                        showSharkBlockToast(mContext, response);
                    } else {
                        Timber.d("fail:null");
                        queryCallback.onFailed(new RocketGoods(-1, "fail", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<RocketGoods> call, Throwable throwable) {
                if (mQueryCallback == null) {
                    return;
                }
                Timber.d("fail:" + throwable.getMessage());
                // A transport failure is reported as code -1 with the throwable's message.
                queryCallback.onFailed(new RocketGoods(-1, throwable.getMessage(), null));
            }
        });
    }

    /**
     * Clears the shared state so that pending answers are ignored. The HTTP call itself is not
     * cancelled.
     */
    public void release() {
        mQueryCallback = null;
        mContext = null;
    }
}
