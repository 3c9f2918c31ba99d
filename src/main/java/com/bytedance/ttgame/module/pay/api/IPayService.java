package com.bytedance.ttgame.module.pay.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;

import g.channel.agegate.BaseParams;
import g.channel.agegate.PayParams;
import g.channel.agegate.PayResult;
import g.channel.agegate.PreregisterCallback;
import g.channel.agegate.ProductQueryResult;

import java.util.List;

/**
 * Only init and pay must be implemented. Every other method defaults to an empty body. An
 * implementation that does not override a query, award or activity-result method therefore never
 * invokes the callback passed to it, so callers cannot rely on a result arriving.
 */
public interface IPayService extends IService {
    String TAG = "{PayService}";

    /**
     * 初始化支付组件
     *
     * @param context
     * @param payConfig
     */
    void init(Context context, PayConfig payConfig);

    /**
     * 发起支付
     *
     * @param context
     * @param payRequest
     * @param iCallback
     */
    void pay(Context context, BaseParams payRequest, ICallback<PayResult> iCallback);

    /**
     * 设置额外的支付回调
     *
     * @param extraPayCallback
     */
    default void setExtraPayCallback(ICallback<PayResult> extraPayCallback) {
    }

    /**
     * 查询商品的信息
     *
     * @param productIds 需要查询的商品列表
     * @param iCallback  回调
     */
    default void queryProductDetails(List<String> productIds, @Nullable ICallback<ProductQueryResult> iCallback) {
    }

    /**
     * 查询商品订阅信息
     *
     * @param productIds 需要查询的商品列表
     * @param iCallback  回调
     */
    default void querySubscriptionDetails(List<String> productIds, @Nullable ICallback<ProductQueryResult> iCallback) {
    }


    /**
     * 查询预注册的购买数据
     *
     * @param iCallback 回调
     */
    default void queryPreregisterAwards(PreregisterCallback<List<String>> iCallback) {
    }

    /**
     * 领取预注册的购买数据
     *
     * @param request   入参请求
     * @param iCallback 回调
     */
    default void receivePreregisterAwards(PayParams request, ICallback<PayResult> iCallback) {
    }

    /**
     * 调起系统支付界面后在Activity onResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
