package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import g.channel.agegate.PayManager;
import g.channel.agegate.PayInfo;
import g.channel.agegate.ProductPayInfo;
import g.channel.agegate.PreregisterQueryCallback;
import g.channel.agegate.PayResult;
import g.channel.agegate.ProductDetailsResult;

import java.util.List;

import timber.log.Timber;

/**
 * Wraps PayManager. Any call before init or after release logs an error and returns. Its callback
 * is never invoked.
 */
public class PayService implements IReleasable, IPayService {

    private PayManager mPayManager;
    private ICallback<PayResult> mExtraCallback;
    private volatile boolean mInited;

    @Override
    public void init(Context activityContext, PayConfig payConfig) {
        // Validated before the mInited check, so a bad config throws even on a repeated init.
        if (payConfig == null || TextUtils.isEmpty(payConfig.getIapKey())) {
            throw new IllegalArgumentException("payConfig = null || payConfig.getIapKey() = null.");
        }
        // A second init is ignored, and its config is dropped. Call release first to apply a new
        // one.
        if (!mInited) {
            Timber.tag("{PayService}").v("====== init ====== ");
            mPayManager = new PayManager(activityContext, payConfig);
            // Applies a callback registered before init.
            if (mExtraCallback != null) {
                mPayManager.setOnExtraPayCallback(mExtraCallback);
            }
            mInited = true;
        }
    }

    @Override
    public void pay(Context activityContext,
                    PayInfo payInfo,
                    ICallback<PayResult> callback) {
        if (activityContext == null || payInfo == null) {
            throw new IllegalArgumentException("context = null || payInfo = null.");
        }
        checkInited("pay");
        // A payInfo that is not a ProductPayInfo returns silently. activityContext must be an
        // Activity, or the cast below throws ClassCastException.
        if (!mInited || !(payInfo instanceof ProductPayInfo)) {
            return;
        }

        Timber.tag("{PayService}").v("==== pay ====");
        mPayManager.pay((Activity) activityContext, (ProductPayInfo) payInfo, callback);
    }

    @Override
    public void queryProductDetails(List<String> iapIds, @Nullable ICallback<ProductDetailsResult> callback) {
        checkInited("queryProductDetails");
        if (!mInited) {
            return;
        }
        mPayManager.queryProductDetails(iapIds, callback);
    }

    @Override
    public void querySubscriptionDetails(List<String> pIds, @Nullable ICallback<ProductDetailsResult> callback) {
        checkInited("querySubscriptionDetails");
        if (!mInited) {
            return;
        }
        mPayManager.querySubscriptionDetails(pIds, callback);
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> payCallback) {
        // Kept in a field so it survives release and is reapplied on the next init.
        mExtraCallback = payCallback;
        if (mPayManager != null) {
            mPayManager.setOnExtraPayCallback(mExtraCallback);
        }
    }


    @Override
    public void queryPreregisterAwards(PreregisterQueryCallback<List<String>> callback) {
        checkInited("queryPreregisterAwards");
        if (!mInited) {
            return;
        }
        mPayManager.queryPreregisterAwards(callback);

    }

    @Override
    public void receivePreregisterAwards(ProductPayInfo info, ICallback<PayResult> payResultICallback) {
        checkInited("receivePreregisterAwards");
        if (!mInited) {
            return;
        }
        mPayManager.receivePreregisterAwards(info, payResultICallback);
    }

    @Override
    public void onRelease() {
        releaseInternal();
    }

    public void releaseInternal() {
        Timber.tag("{PayService}").v("====== release ====== ");
        // The flag is cleared and the field nulled before release runs, so calls arriving
        // meanwhile take the not-inited path.
        mInited = false;
        PayManager manager = mPayManager;
        mPayManager = null;
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Only logs. Each caller must still check mInited and return.
     */
    private void checkInited(String caller) {
        if (!mInited) {
            Timber.tag("{PayService}").e("you must call initWithConfig() before " + caller);
        }
    }

}
