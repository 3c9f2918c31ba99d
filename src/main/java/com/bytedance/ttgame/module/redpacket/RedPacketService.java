/*
 * Ties the red packets held by this device to the user now logged in, on the game server.
 * relateRedPacket reads the SDK's unique id and stops when it is empty. Otherwise it posts that id
 * with the server device id through RedPacketApi, asynchronously, and the outcome is only logged.
 */
package com.bytedance.ttgame.module.redpacket;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import core.base.ApiResponse;
import core.base.ResponseCallback;
import timber.log.Timber;

public class RedPacketService implements IRedPacketService {
    private static final String TAG = "RedPacketService";

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /** Nothing to tie while nobody is logged in. */
    @Override
    public void relateRedPacket() {
        // Null or empty means nobody is logged in, so no request goes out.
        String sdkOpenId = GameSdkConfig.getUniqueId();
        if (TextUtils.isEmpty(sdkOpenId)) {
            return;
        }
        // A fresh Retrofit against GSDK_SERVER_URL is built on each call.
        RedPacketApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(RedPacketApi.class);
        // The device id is read when the call is made; the method returns before the server
        // answers.
        api.relate(sdkOpenId, AppLogContext.getInstance().getServerDeviceId()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, ApiResponse<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    Timber.tag(TAG).i("red packets related to %s", sdkOpenId);
                } else {
                    // With no body the error body is logged, otherwise the server's message; for
                    // example, "relate red packets failed: 200 <message>" when the body reports
                    // failure.
                    Timber.tag(TAG).w("relate red packets failed: %s %s", response.code(), body == null ? response.errorBody() : body.message);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Timber.tag(TAG).w(t, "relate red packets failed");
            }
        });
    }
}
