/*
 * Creates a payment order on the server. It fills a parameter map from OrderParams, drops entries
 * whose value is null, calls IOrderApi.createOrder through a Retrofit proxy found by reflection,
 * and reports the result to the caller's callback. Each call stores the caller's context so that a
 * failure body with code -4001 can show the server's message as a toast. Once release() clears
 * that context, the toast is skipped.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import core.base.ResponseCallback;
import core.base.ApiResponse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 实现下单接口
 */
public class OrderDataSource implements IOrderDataSource {

    /**
     * Created once per instance against GSDK_SERVER_URL.
     */
    private IRetrofit retrofit;
    private static final int SHARK_BLOCK_CODE = -4001;
    /**
     * Holds the context exactly as the caller passed it, replaced on each createOrder call and set
     * to null by release().
     */
    private Context mContext;

    public OrderDataSource() {
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    /**
     * Edits the map in place through the iterator and returns the same map, so {a:"1", b:null}
     * becomes {a:"1"}. Removing through the iterator avoids a ConcurrentModificationException
     * during the loop.
     */
    private Map<String, String> removeNullValue(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue() == null) {
                iterator.remove();
            }
        }
        return map;
    }

    /**
     * Only called when the body is non-null. It does nothing once release() has cleared the
     * context.
     */
    private void showSharkBlockToast(ApiResponse<OrderResponse> response) {
        if (mContext == null) {
            return;
        }
        if (response.body().code == SHARK_BLOCK_CODE) {
            Toast.makeText(mContext, response.body().msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void createOrder(Context context, OrderParams orderParams, ICallback<OrderResponse> callback) {
        mContext = context;
        // 通过反射创建下单接口
        try {
            // The API is looked up by name. A missing class or createOrder(boolean, Map) method
            // fails here and is reported to the callback below.
            Class<?> cls = Class.forName("com.bytedance.ttgame.channel.pay.api.IOrderApi");
            Method method = cls.getDeclaredMethod("createOrder", boolean.class, Map.class);

            // Retrofit builds the proxy for the interface found by name, and the reflected method
            // is then called on it.
            Object o = retrofit.create(cls);

            Map<String, String> map = new HashMap<>();
            map.put("sdk_open_id", orderParams.getSdkOpenId());
            map.put("channel_id", orderParams.getChannelId());
            map.put("product_id", orderParams.getProductId());
            // Numeric fields are turned into strings. The string-valued getters may return null,
            // and those entries are removed before sending.
            map.put("ts", String.valueOf(orderParams.getTs()));
            map.put("server_id", orderParams.getServerId());
            map.put("role_id", orderParams.getRoleId());
            map.put("role_name", orderParams.getRoleName());
            map.put("role_level", orderParams.getRoleLevel());
            map.put("role_vip_level", String.valueOf(orderParams.getRoleVipLevel()));
            map.put("os", orderParams.getOs());
            map.put("device_id", orderParams.getDeviceId());
            map.put("extra_info", orderParams.getExtraInfo());
            map.put("activity", orderParams.getActivity());
            // 实际支付价格
            map.put("actually_pay", String.valueOf(orderParams.getActuallyPrice()));
            map.put("actually_currency", orderParams.getActuallyCurrency());

            // The qrcode key is sent only for QR-code orders, and is absent otherwise.
            if (orderParams.isQrcode())
                map.put("qrcode", "1");

            // The vivo channel gets an extra version parameter, but only when a config is loaded.
            if (SdkCoreData.getInstance().getConfig() != null) {
                if ("vivo".equals(SdkCoreData.getInstance().getConfig().channel)) {
                    map.put("vivo_payment_version", "V2");
                }
            }

            map = removeNullValue(map); // 移除值为 null 的参数
            // Calls createOrder(true, map) and casts the result to the call type, unchecked.
            Call<OrderResponse> call = (Call<OrderResponse>) method.invoke(o, true, map);
            call.enqueue(new ResponseCallback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, ApiResponse<OrderResponse> response) {
                    // Success needs an HTTP success, a non-null body, and the body reporting
                    // success.
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        callback.onSuccess(response.body());
                    } else {
                        // A failure without a body still reaches the callback (as null), so the
                        // caller's order creation ends.
                        callback.onFailed(response.body());
                        if (response.body() != null) {
                            showSharkBlockToast(response);
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable throwable) {
                    // A transport failure becomes a new OrderResponse with code -1 and the
                    // throwable's message.
                    OrderResponse response = new OrderResponse();
                    response.code = -1;
                    response.msg = throwable.getMessage();
                    callback.onFailed(response);
                }
            });
        } catch (Exception e) {
            // Errors from the lookup, the reflective call or building the parameters are reported
            // as code -1. Errors inside the asynchronous callbacks are not caught here.
            callback.onFailed(new OrderResponse().setCode(-1).setMessage(String.valueOf(e)));
        }
    }

    /**
     * Clears only the context. The callback of a pending order still receives its answer.
     */
    public void release() {
        mContext = null;
    }
}
