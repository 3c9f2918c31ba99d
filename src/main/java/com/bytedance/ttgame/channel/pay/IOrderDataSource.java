/*
 * An asynchronous contract: the call returns nothing, and the OrderResponse arrives through the
 * callback, whose methods both take a nullable result.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;

/** Creates a pay order on the game server. */
public interface IOrderDataSource {
    void createOrder(Context context, OrderParams orderParams, ICallback<OrderResponse> callback);
}
