/*
 * Forwards payment, product and subscription queries, and preregistration award calls to one
 * manager object, which init creates and release drops. Three pieces of state are shared: the
 * manager, the mInited flag, and an extra pay callback. That callback outlives release and is
 * attached to each new manager. Each forwarding method first logs through checkInited and then
 * tests mInited itself before it touches the manager. After release, init may be called again to
 * build a new manager.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;

import g.channel.agegate.BaseParams;
import g.channel.agegate.PayParams;
import g.channel.agegate.PreregisterCallback;
import g.channel.agegate.PayResult;
import g.channel.agegate.ProductQueryResult;

import java.util.List;

import timber.log.Timber;

/**
 * Wraps the payment manager (g.channel.agegate.PayService). Any call before init or after release
 * logs an error and fails at once with ERROR_OTHER, so its caller is not left waiting.
 */
public class PayService implements IReleasable, IPayService {

    private g.channel.agegate.PayService mPayManager;
    private ICallback<PayResult> mExtraCallback;
    private volatile boolean mInited;

    @Override
    public void init(Context activityContext, PayConfig payConfig) {
        // The config is checked before mInited, so a bad config throws even on a repeat call that
        // would otherwise be ignored.
        if (payConfig == null || TextUtils.isEmpty(payConfig.getIapKey())) {
            throw new IllegalArgumentException("payConfig = null || payConfig.getIapKey() = null.");
        }
        // While already inited, a second init does nothing; its context and config are discarded.
        if (!mInited) {
            Timber.tag("{PayService}").v("====== init ====== ");
            mPayManager = new g.channel.agegate.PayService(activityContext, payConfig);
            // A callback set before init is attached here; one set after init reaches the manager
            // through setExtraPayCallback.
            if (mExtraCallback != null) {
                mPayManager.setOnExtraPayCallback(mExtraCallback);
            }
            mInited = true;
        }
    }

    @Override
    public void pay(Context activityContext,
                    BaseParams payInfo,
                    ICallback<PayResult> callback) {
        // The arguments are checked before the init check, so null arguments throw even when the
        // service is not inited. The callback must not be null, because the not-inited path calls
        // onFailed on it.
        if (activityContext == null || payInfo == null) {
            throw new IllegalArgumentException("context = null || payInfo = null.");
        }
        checkInited("pay");
        if (!mInited) {
            callback.onFailed(notInited());
            return;
        }
        // A payInfo that is not a PayParams returns silently. activityContext must be an
        // Activity, or the cast below throws ClassCastException.
        if (!(payInfo instanceof PayParams)) {
            return;
        }

        Timber.tag("{PayService}").v("==== pay ====");
        mPayManager.pay((Activity) activityContext, (PayParams) payInfo, callback);
    }

    @Override
    public void queryProductDetails(List<String> iapIds, @Nullable ICallback<ProductQueryResult> callback) {
        // The query methods accept a null callback; when not inited, failQuery then reports
        // nothing.
        checkInited("queryProductDetails");
        if (!mInited) {
            failQuery(callback);
            return;
        }
        mPayManager.queryProductDetails(iapIds, callback);
    }

    @Override
    public void querySubscriptionDetails(List<String> pIds, @Nullable ICallback<ProductQueryResult> callback) {
        checkInited("querySubscriptionDetails");
        if (!mInited) {
            failQuery(callback);
            return;
        }
        mPayManager.querySubscriptionDetails(pIds, callback);
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> payCallback) {
        // The callback is stored even when no manager exists, so it applies at the next init and
        // is kept across release.
        mExtraCallback = payCallback;
        if (mPayManager != null) {
            mPayManager.setOnExtraPayCallback(mExtraCallback);
        }
    }


    @Override
    public void queryPreregisterAwards(PreregisterCallback<List<String>> callback) {
        checkInited("queryPreregisterAwards");
        if (!mInited) {
            // Preregister callbacks take a code and a message rather than a PayResult, so
            // notInited() is not used here.
            callback.onFailed(PayResult.ERROR_OTHER, NOT_INITED);
            return;
        }
        mPayManager.queryPreregisterAwards(callback);

    }

    @Override
    public void receivePreregisterAwards(PayParams info, ICallback<PayResult> payResultICallback) {
        checkInited("receivePreregisterAwards");
        if (!mInited) {
            payResultICallback.onFailed(notInited());
            return;
        }
        mPayManager.receivePreregisterAwards(info, payResultICallback);
    }

    @Override
    public void onRelease() {
        releaseInternal();
    }

    /**
     * This method is public and has the same effect whether it is called directly or through
     * onRelease.
     */
    public void releaseInternal() {
        Timber.tag("{PayService}").v("====== release ====== ");
        // The flag and the field are cleared before manager.release() runs. A second release then
        // finds null and does not release the same manager twice.
        mInited = false;
        g.channel.agegate.PayService manager = mPayManager;
        mPayManager = null;
        if (manager != null) {
            manager.release();
        }
    }

    private static final String NOT_INITED = "pay service is not inited";

    private static PayResult notInited() {
        return new PayResult(PayResult.ERROR_OTHER, NOT_INITED);
    }

    /**
     * For a null callback this does nothing; otherwise it sends a fresh result whose code is
     * ERROR_OTHER and whose message is NOT_INITED.
     */
    private static void failQuery(@Nullable ICallback<ProductQueryResult> callback) {
        if (callback != null) {
            ProductQueryResult result = new ProductQueryResult();
            result.setCode(PayResult.ERROR_OTHER);
            result.setMessage(NOT_INITED);
            callback.onFailed(result);
        }
    }

    /**
     * Only logs. Each caller must still check mInited and fail its callback.
     */
    private void checkInited(String caller) {
        if (!mInited) {
            Timber.tag("{PayService}").e("you must call initWithConfig() before " + caller);
        }
    }

}
