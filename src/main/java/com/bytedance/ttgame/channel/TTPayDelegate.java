/*
 * Runs in-app purchases and preregistration award claims, and caches store product details. pay()
 * allows one order creation at a time. It asks the server for an order through OrderDataSource,
 * maps the reply into PayParams in CreateOrderCallback, then calls IPayService.pay and reports to
 * the stored IPayCallback. receivePreregisterAwards follows a parallel path through
 * PreregisterCreateOrderCallback and its own callback field. fetchProducts fills mProductInfoMap,
 * which pay and the award claim read to attach local price and currency to orders and success
 * logs. Goods queries deliver once to a pending callback, and release() drops callbacks and data
 * sources.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.MergeGoodsKt;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import g.channel.agegate.PayParams;
import g.channel.agegate.PayResult;
import g.channel.agegate.PreregisterCallback;
import g.channel.agegate.ProductInfo;
import g.channel.agegate.ProductQueryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTPayDelegate {
  /**
   * Used as the Timber tag for every log line in this class.
   */
  public static final String TAG = "{PayService}";

  /**
   * Set by an accepted pay() and passed to IPayService.pay once the order exists. It is cleared
   * when that order creation ends or on release(), so the Activity is not held past the order
   * step.
   */
  private Context mContext;

  /**
   * True from an accepted pay() until CreateOrderCallback.onCreateOrderEnd() or release(). While
   * it is true, further pay() calls are dropped. It is volatile because network callbacks may
   * reset it on a thread other than the caller's.
   */
  private volatile boolean mRequestingCreateOrder;

  /**
   * Replaced by every accepted pay() and read only when a result arrives, so a late result of an
   * earlier pay reaches whichever callback was stored last.
   */
  private IPayCallback<RocketPayResult> mPayResultCallback;

  /**
   * Callback of the latest receivePreregisterAwards call. Order-creation and award results read it
   * when they arrive, and release() does not clear it.
   */
  private IPayCallback<RocketPayResult> mPreregisterResultCallback;

  /**
   * Order source of the latest pay(). The previous one is released before a new one is created.
   */
  private OrderDataSource mOrderDataSource;

  private ProductsDataSource mProductsDataSource;

  private ActivityGoodsDataSource mActivityGoodsDataSource;

  /**
   * Pending goods-query callback. It is set by queryGoodsWithActivity and set to null after one
   * delivery or by release().
   */
  private IPayCallback<RocketGoods> mQueryGoodsCallback;

  /**
   * Product id to store details, written by both detail queries in fetchProductsInternal. A later
   * result for the same id overwrites the entry, and nothing in this class removes entries.
   */
  private Map<String, ProductInfo> mProductInfoMap = new HashMap<>();

  /**
   * Uptime when the latest payInternal or receivePreregisterawardsInternal began. The two share
   * it, so a duration is measured from whichever started last.
   */
  private long mStartTime;

  /**
   * The query callback fires at most once and is then cleared. A result arriving after release(),
   * after another delivery or after a newer query started is dropped.
   */
  private void getGoodsInfoWithLocalCurrency(RocketGoods goods) {
    final IPayCallback<RocketGoods> queryCallback = mQueryGoodsCallback;
    MergeGoodsKt.mergeGoods(goods, () -> {
      if (mQueryGoodsCallback == null || mQueryGoodsCallback != queryCallback) {
        return null;
      }
      // Delivers the same goods instance that was handed to mergeGoods.
      mQueryGoodsCallback.onSuccess(goods);
      mQueryGoodsCallback = null;
      return null;
    });
  }

  /**
   * Handles the server's reply to a pay() order request. Success maps the reply to PayParams and
   * starts payment, while each failure path ends up in onFailed. Both paths call onCreateOrderEnd
   * so a later pay() is accepted.
   */
  class CreateOrderCallback implements ICallback<OrderResponse> {
    private CreateOrderMonitor mMonitor;

    private RocketPayInfo mRocketPayInfo;

    public CreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
      mMonitor = monitor;
      mRocketPayInfo = rocketPayInfo;
    }

    @Override
    public void onFailed(@Nullable OrderResponse response) {
      // A missing reply becomes code -2 with message "Unknown". onSuccess itself produces -1 for a
      // null reply and SHARK_LOCAL_BLOCKING for a blocked mapping.
      int errorCode = response == null ? -2 : response.code;
      String errorMsg = response == null ? "Unknown" : response.msg;
      RocketPayResult payResult =
          RocketPayResult.newRocketErrorPayResult(errorCode, errorMsg);
      mMonitor.monitorCreateOrderFail(errorCode, errorMsg);
      // The caller is notified before the guard is cleared, so a pay() issued from inside that
      // callback is still dropped as a duplicate.
      onCreateOderFailed(payResult);
      onCreateOrderEnd();
      // The failure log is built after the caller was told. A JSONException only prints a stack
      // trace, and the event is still sent with whatever fields were added.
      JSONObject extra = new JSONObject();
      try {
        extra.put("error_code", String.valueOf(errorCode));
        extra.put("error_msg", errorMsg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      PayLogEventUtils.payCreateOrderFail(mRocketPayInfo, extra);
    }

    @Override
    public void onSuccess(@Nullable OrderResponse response) {
      if (response == null) {
        // A null reply is still reported as a failure, with code -1. It returns here because
        // onFailed already ended the order creation.
        onFailed(
            new OrderResponse().setCode(-1).setMessage("success, but OrderResponse is null"));
        return;
      }

      PayParams i18nPayInfo = PayInfoMapper.transfrom(response.data, mRocketPayInfo);
      // A null mapping and a locally blocked order take the same failure path, with code
      // SHARK_LOCAL_BLOCKING.
      if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock()) {
        OrderResponse orderResponse = new OrderResponse()
                .setCode(PayResult.SHARK_LOCAL_BLOCKING)
                .setMessage("shark local blocking");
        Timber.tag(TAG).e("shark local blocking");
        onFailed(orderResponse);
      } else {
        mMonitor.monitorCreateOrderSuccess();
        logCreateOrderSuccess(i18nPayInfo);
        // The amount is replaced by the price from the mapped order before payment, so the start,
        // success and failure logs carry the server's price.
        mRocketPayInfo.setAmount(i18nPayInfo.getPrice());
        onCreateOrderSuccess(mRocketPayInfo, i18nPayInfo);
      }
      // This must run after onCreateOrderSuccess, because payInternal is handed mContext, which is
      // nulled here. After the onFailed branch it runs a second time, and clearing the fields
      // again changes nothing.
      onCreateOrderEnd();
    }

    /** The pay's order creation is over: a new pay() may start. */
    protected void onCreateOrderEnd() {
      mContext = null;
      mRequestingCreateOrder = false;
    }

    protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
      // The callback is read at failure time rather than captured when the order started.
      IPayCallback<RocketPayResult> mPayCallback = mPayResultCallback;
      if (mPayCallback != null) {
        mPayCallback.onFailed(rocketPayResult);
      }
    }

    protected void onCreateOrderSuccess(RocketPayInfo mRocketPayInfo, PayParams i18nPayInfo) {
      // 创建订单成功, 发起支付（调用Google SDK）
      payInternal(mContext, mRocketPayInfo, i18nPayInfo);
    }

    /**
     * Sends the create-order event with the server's order id. A JSON error is logged and the
     * event is skipped.
     */
    private void logCreateOrderSuccess(PayParams i18nPayInfo) {
      try {
        JSONObject extra = new JSONObject();
        extra.put("order_id", i18nPayInfo.getOrderId());
        PayLogEventUtils.payCreateOrder(mRocketPayInfo, extra);
      } catch (JSONException e) {
        Timber.tag(TAG).e(e.getLocalizedMessage());
      }
    }
  }

  /**
   * Award-claim variant: it handles mapping and failures like its parent, but reports to
   * mPreregisterResultCallback and claims the award instead of paying.
   */
  class PreregisterCreateOrderCallback extends CreateOrderCallback {

    public PreregisterCreateOrderCallback(CreateOrderMonitor mMonitor, RocketPayInfo rocketPayInfo) {
      super(mMonitor, rocketPayInfo);
    }

    /** A claim's order creation leaves a pay's order creation, which may be running, alone. */
    @Override
    protected void onCreateOrderEnd() {
    }

    @Override
    protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
      // A failed claim order goes to the award callback and never to the pay callback.
      IPayCallback<RocketPayResult> mPayCallback = mPreregisterResultCallback;
      if (mPayCallback != null) {
        mPayCallback.onFailed(rocketPayResult);
      }
    }

    @Override
    protected void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, PayParams i18nPayInfo) {
      // 创建订单成功, 领取预注册奖励（调用Google SDK）
      receivePreregisterawardsInternal(rocketPayInfo, i18nPayInfo);
    }
  }

  /**
   * Releases any earlier product fetch, loads the product list and splits it into one-time
   * products and subscriptions for the detail queries. A null or empty list and a failed fetch
   * both leave mProductInfoMap as it was.
   */
  public void fetchProducts() {
    if (mProductsDataSource != null) {
      mProductsDataSource.release();
    }

    mProductsDataSource = new ProductsDataSource();
    mProductsDataSource.fetchProducts(new ICallback<ProductsResponse>() {
      @Override
      public void onSuccess(@Nullable ProductsResponse response) {
        if (response == null || response.products == null || response.products.isEmpty()) {
          return;
        }
        List<Product> nonSubProducts = new ArrayList<>();
        ArrayList<Product> subProducts = new ArrayList<>();
        for (Product product : response.products) {
          // isSubscription chooses which detail query will ask for the product.
          if (product.isSubscription()) {
            subProducts.add(product);
          } else {
            nonSubProducts.add(product);
          }
        }
        fetchProductsInternal(nonSubProducts, subProducts);
      }

      @Override
      public void onFailed(@Nullable ProductsResponse response) {

      }
    });
  }

  /**
   * Collects ids, skipping null products, then starts both detail queries. Each success merges its
   * entries into mProductInfoMap, and failures are ignored.
   */
  private void fetchProductsInternal(List<Product> nonSubProducts, ArrayList<Product> subProducts) {
    List<String> productIds = new ArrayList<>(nonSubProducts.size());
    List<String> subIds = new ArrayList<>(nonSubProducts.size());
    for (Product product : nonSubProducts) {
      if (product != null) {
        productIds.add(product.getProductId());
      }
    }
    for (Product product : subProducts) {
      if (product != null) {
        subIds.add(product.getProductId());
      }
    }
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryProductDetails(productIds, new ICallback<ProductQueryResult>() {
      @Override
      public void onSuccess(@Nullable ProductQueryResult response) {
        // A null or empty result leaves the cache unchanged.
        if (response != null && response.getProductInfoList() != null && !response.getProductInfoList().isEmpty() ) {
          for (ProductInfo it : response.getProductInfoList()) {
            if (it != null) {
              mProductInfoMap.put(it.getProductId(), it);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductQueryResult response) {}
    });
    payService.querySubscriptionDetails(subIds, new ICallback<ProductQueryResult>() {
      @Override
      public void onSuccess(@Nullable ProductQueryResult response) {
        if (response != null && response.getProductInfoList() != null && !response.getProductInfoList().isEmpty() ) {
          for (ProductInfo it : response.getProductInfoList()) {
            if (it != null) {
              mProductInfoMap.put(it.getProductId(), it);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductQueryResult response) {}
    });
  }



  /**
   * Sends the pay-start event with the amount and the server order id. A JSON error is logged and
   * the event is skipped.
   */
  private void logStartPay(RocketPayInfo rocketPayInfo, PayParams i18nPayInfo) {
    try {
      JSONObject extra = new JSONObject();
      extra.put("amount", rocketPayInfo.getAmount());
      extra.put("order_id", i18nPayInfo.getOrderId());
      PayLogEventUtils.payStart(rocketPayInfo, extra);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Sends the pay-failed event with order id, amount, pay type "google_play", code, detail code
   * and message, all codes as strings.
   */
  private void logPayFail(PayResult response, PayParams i18nPayInfo, RocketPayInfo rocketPayInfo) {
    try {
      JSONObject extra = new JSONObject();
      extra.put("order_id", i18nPayInfo.getOrderId());
      extra.put("amount", rocketPayInfo.getAmount());
      extra.put("pay_type", "google_play");
      extra.put("error_code", String.valueOf(response.getCode()));
      extra.put("detail_code", String.valueOf(response.getDetailCode()));
      extra.put("error_msg", response.getMsg());
      PayLogEventUtils.payFailed(rocketPayInfo, extra);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Sends the pay-success event. The real price and currency come from the cached ProductInfo,
   * which may be null.
   */
  private void logPaySuccess(PayParams i18nPayInfo,ProductInfo productInfo, RocketPayInfo rocketPayInfo) {
    try {
      JSONObject extra = new JSONObject();
      extra.put("order_id", i18nPayInfo.getOrderId());
      extra.put("amount", rocketPayInfo.getAmount());
      extra.put("pay_type", "google_play");
      // Integer division by 10000: for example 1,990,000 micros gives 199 and 1,999,999 also gives
      // 199. A missing ProductInfo logs 0 and an empty currency.
      extra.put("real_pay_amount", productInfo == null ? 0L : productInfo.getPriceAmountMicros()/10000L);
      extra.put("real_pay_currency", productInfo == null ? "" : productInfo.getCurrency());
      PayLogEventUtils.paySuccess(rocketPayInfo, extra);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  private  void logPayCall(final RocketPayInfo rocketPayInfo) {
    PayLogEventUtils.payCall(rocketPayInfo);
  }

  /**
   * Starts payment for a created order. Null params return without calling any callback. The start
   * time, monitor and cached ProductInfo are fixed before the call and used by both result
   * branches.
   */
  private void payInternal(Context context, RocketPayInfo rocketPayInfo, PayParams i18nPayInfo) {
    if (i18nPayInfo == null) {
      Timber.tag(TAG).d("payinfo is null, ignore to pay.");
      return;
    }
    logStartPay(rocketPayInfo, i18nPayInfo);
    mStartTime = SystemClock.uptimeMillis();
    final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    final GooglePayMonitor googlePayMonitor =
            new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    googlePayMonitor.beginMonitorGooglePay();

    // Read once before payment, so a cache update during payment does not change the success log.
    final ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.pay(context,i18nPayInfo, new ICallback<PayResult>() {
      @Override
      public void onSuccess(@Nullable PayResult response) {
        // Elapsed milliseconds since mStartTime, read when the result arrives. For example, a
        // start at 10,000 and a result at 13,500 give 3500.
        int duration = (int) (SystemClock.uptimeMillis() - mStartTime);
        rocketPayInfo.setDuration(duration);
        googlePayMonitor.monitorGooglePaySuccess();
        RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
        // A null result still counts as success, but the caller gets no order or product id and no
        // success event is sent.
        if ( response != null ) {
          rocketPayResult.setGameOrderId(response.getOrderId());
          rocketPayResult.setGameProductId(response.getProductId());
          logPaySuccess(i18nPayInfo,productInfo, rocketPayInfo);
        }
        IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
        if ( payCallback != null ) {
          payCallback.onSuccess(rocketPayResult);
        }
      }

      @Override
      public void onFailed(PayResult response) {
        int duration = (int) (SystemClock.uptimeMillis() - mStartTime);
        rocketPayInfo.setDuration(duration);
        RocketPayResult rocketPayResult =
            RocketPayResult.newChannelErrorPayResult(response.getCode(), response.getMsg());
        rocketPayResult.setGameOrderId(response.getOrderId());
        rocketPayResult.setGameProductId(response.getProductId());
        logPayFail(response, i18nPayInfo, rocketPayInfo);
        int code = response.getCode();
        // A user cancel is recorded as a cancel, and every other code as a failure with its
        // message.
        if (code == PayResult.PAY_RESULT_USER_CANCEL) {
          googlePayMonitor.monitorGooglePayCancel();
        } else {
          googlePayMonitor.monitorGooglePayFail(code, response.getMsg());
        }
        IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
        if ( payCallback != null ) {
          payCallback.onFailed(rocketPayResult);
        }
      }
    });
  }

  /**
   * Starts a purchase: logs the call, reserves the single order slot, builds OrderParams from the
   * pay info and cached price, and asks the server for an order. The result arrives through
   * CreateOrderCallback.
   */
  public void pay(Activity activity,
                  final RocketPayInfo rocketPayInfo,
                  final IPayCallback<RocketPayResult> payCallback) {
    // Logged before the duplicate check, so dropped requests are logged too.
    logPayCall(rocketPayInfo);
    // A dropped request never calls its payCallback.
    if (mRequestingCreateOrder) {
      Timber.tag(TAG).i("current is requesting create order, ignore current request..");
      return;
    }

    // Set before any other work, so a second pay() that reads the volatile flag after this write
    // is dropped.
    mRequestingCreateOrder = true;
    this.mContext = activity;
    this.mPayResultCallback = payCallback;
    // The previous order source is released before it is replaced.
    if (mOrderDataSource != null) {
      mOrderDataSource.release();
    }
    PayLogEventUtils.payStartCreateOrder(rocketPayInfo);
    mOrderDataSource = new OrderDataSource();
    final OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
    // On a cache hit the order carries the store's local price and currency. On a miss the order
    // goes out without them and a product refresh starts, so later pays can find the entry.
    final ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
    if (productInfo != null) {
      Timber.tag(TAG).i("ProductInfo is not null");
      // Micros divided by 10000 with truncation. For example, 4,990,000 gives 499.
      orderParams.setActuallyPrice(productInfo.getPriceAmountMicros()/10000L);
      orderParams.setActuallyCurrency(productInfo.getCurrency());
    } else {
      Timber.tag(TAG).e("ProductInfo is null");
      fetchProducts();
    }

    final CreateOrderMonitor monitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
    monitor.beginMonitorCreateOrder();
    mOrderDataSource.createOrder(activity, orderParams, new CreateOrderCallback(monitor, rocketPayInfo));
    // A security report tagged "pay" is requested after each order request.
    ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
  }

  /**
   * Queries goods for an activity and delivers once to payCallback. A null context returns without
   * calling it. A new query replaces the pending callback and releases the previous source.
   */
  public void queryGoodsWithActivity (Context context,
                                      final QueryGoodsParams queryGoodsParams,
                                      final IPayCallback<RocketGoods> payCallback) {
    if (context == null) {
      Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
      return;
    }
    mQueryGoodsCallback = payCallback;
    if (mActivityGoodsDataSource != null) {
      mActivityGoodsDataSource.release();
    }
    mActivityGoodsDataSource = new ActivityGoodsDataSource();
    mActivityGoodsDataSource.queryActivityGoods(context,queryGoodsParams,null,
            new ICallback<RocketGoods>() {
              @Override
              public void onSuccess(@Nullable RocketGoods response) {
                // Null results, unsuccessful results and results without goods are all reported
                // through onFailed with the same object, which may be null.
                if (response == null || !response.isSuccess() || response.getRocketGoods() == null) {
                  if (mQueryGoodsCallback == null) {
                    return;
                  }
                  mQueryGoodsCallback.onFailed(response);
                } else {
                  // With currency adaptation the callback stays pending, and
                  // getGoodsInfoWithLocalCurrency delivers and clears it once the merge completes.
                  // The return skips the clearing below.
                  if (queryGoodsParams.isDoCurrencyAdapt()) {
                    getGoodsInfoWithLocalCurrency(response);
                    return;
                  }
                  if (mQueryGoodsCallback == null) {
                    return;
                  }
                  mQueryGoodsCallback.onSuccess(response);
                }
                // Cleared after delivery, so a later result from this source reaches no one.
                mQueryGoodsCallback = null;
              }

              @Override
              public void onFailed(@Nullable RocketGoods response) {
                if (mQueryGoodsCallback != null) {
                  mQueryGoodsCallback.onFailed(response);
                  mQueryGoodsCallback = null;
                }
              }
            });
  }

  /**
   * Converts store details into the caller's type. A null or empty list gives an empty list, and
   * null entries are skipped.
   */
  private List<RocketProductInfo> transform(List<ProductInfo> productInfoList) {
    if (productInfoList == null || productInfoList.isEmpty()) {
      return new ArrayList<>();
    }
    List<RocketProductInfo> result = new ArrayList<>(productInfoList.size());
    for (ProductInfo info : productInfoList) {
      if (info != null) {
        result.add(new RocketProductInfo(info.getProductId(), info.getPrice(),
                info.getCurrency(), info.getPriceAmountMicros()));
      }
    }
    return result;
  }

  /**
   * Forwards a detail query to the pay service without touching mProductInfoMap. A null callback
   * only logs. A null result calls nothing, on success or on failure.
   */
  public void queryProductDetails(List<String> productIds, final IQueryProductsCallback callback) {
    Timber.tag(TAG).i("queryProductDetails, productIds: %s", productIds);
    ModuleManager.INSTANCE.getService(IPayService.class).queryProductDetails(productIds, new ICallback<ProductQueryResult>() {
      @Override
      public void onSuccess(@Nullable ProductQueryResult response) {
        if (callback == null) {
          Timber.tag(TAG).i("queryProductDetails success, but callback is null");
          return;
        }
        if (response != null && response.getProductInfoList() != null) {
          Timber.tag(TAG).i("queryProductDetails success");
          callback.onSuccess(transform(response.getProductInfoList()));
        }
      }

      @Override
      public void onFailed(@Nullable ProductQueryResult response) {
        if (callback == null) {
          Timber.tag(TAG).i("queryProductDetails failed, but callback is null");
          return;
        }
        if (response != null) {
          Timber.tag(TAG).i("queryProductDetails failed, errorCode: %d, errorMsg:%s", response.getCode(), response.getMessage());
          callback.onFailed(response.getCode(), response.getMessage());
        }
      }
    });
  }

  /**
   * Claims a preregistration award. It stores the callback, asks the pay service for award
   * products, then creates an order for the first one. That order is handled by
   * PreregisterCreateOrderCallback and never sets the pay guard.
   */
  public void receivePreregisterAwards (final Context context,
                                        final RocketPayInfo rocketPayInfo,
                                        final IPayCallback<RocketPayResult> callback) {
    mPreregisterResultCallback = callback;
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryPreregisterAwards(new PreregisterCallback<List<String>>() {
      @Override
      public void onSuccess(@Nullable List<String> response) {
        Timber.tag(TAG).v("query preregister awards, result:%s", response);
        if (response != null && !response.isEmpty()) {
          // Only the first product id is claimed. For example, ["a", "b"] claims "a". The id is
          // written into the caller's rocketPayInfo.
          String productId = response.get(0);
          rocketPayInfo.setProductId(productId);

          logPayCall(rocketPayInfo);
          // This order source is a local, not kept in a field, so release() does not reach it.
          OrderDataSource orderDataSource = new OrderDataSource();
          final OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
          // A cache miss here sends the order without the actual price and does not start
          // fetchProducts.
          ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
          if (productInfo != null) {
            Timber.tag(TAG).i("ProductInfo is not null");
            orderParams.setActuallyPrice(productInfo.getPriceAmountMicros()/10000L);
            orderParams.setActuallyCurrency(productInfo.getCurrency());
          }
          CreateOrderMonitor monitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
          monitor.beginMonitorCreateOrder();
          // The application context is passed rather than the given context.
          orderDataSource.createOrder(context.getApplicationContext(),
                  orderParams, new PreregisterCreateOrderCallback(monitor, rocketPayInfo));
          ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
        } else {
          if (callback != null) {
            // An empty or null award list is reported as failure code 1001.
            callback.onFailed(RocketPayResult.
                    newChannelErrorPayResult(1001,"dones't have preregister awards."));
          }
        }
      }

      @Override
      public void onFailed(int errorCode, String errorMsg) {
        if (callback != null) {
          // The pay service's code and message are passed through unchanged.
          RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(errorCode, errorMsg);
          callback.onFailed(payResult);
        }
      }
    });
  }

  /**
   * Claims the award for a created order, mirroring payInternal but reporting to
   * mPreregisterResultCallback. It shares mStartTime with payInternal.
   */
  private void receivePreregisterawardsInternal(RocketPayInfo rocketPayInfo, PayParams i18nPayInfo) {
    if (i18nPayInfo == null) {
      Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
      return;
    }
    logStartPay(rocketPayInfo, i18nPayInfo);
    mStartTime = SystemClock.uptimeMillis();
    final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    final GooglePayMonitor googlePayMonitor =
            new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    googlePayMonitor.beginMonitorGooglePay();

    final ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.receivePreregisterAwards(i18nPayInfo, new ICallback<PayResult>() {
      @Override
      public void onSuccess(PayResult response) {
        int duration = (int) (SystemClock.uptimeMillis() - mStartTime);
        rocketPayInfo.setDuration(duration);
        googlePayMonitor.monitorGooglePaySuccess();
        RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
        payResult.setGameOrderId(response.getOrderId());
        payResult.setGameProductId(response.getProductId());
        logPaySuccess(i18nPayInfo,productInfo, rocketPayInfo);
        IPayCallback<RocketPayResult> payCallback = mPreregisterResultCallback;
        if ( payCallback != null ) {
          payCallback.onSuccess(payResult);
        }
      }

      @Override
      public void onFailed(PayResult response) {
        int duration = (int) (SystemClock.uptimeMillis() - mStartTime);
        rocketPayInfo.setDuration(duration);
        RocketPayResult payResult =
                RocketPayResult.newChannelErrorPayResult(response.getCode(), response.getMsg());
        payResult.setGameOrderId(response.getOrderId());
        payResult.setGameProductId(response.getProductId());
        logPayFail(response, i18nPayInfo, rocketPayInfo);
        // There is no cancel case here: every failure is recorded with the failure monitor.
        googlePayMonitor.monitorGooglePayFail(response.getCode(), response.getMsg());
        IPayCallback<RocketPayResult> payCallback = mPreregisterResultCallback;
        if ( payCallback != null ) {
          payCallback.onFailed(payResult);
        }
      }
    });
  }

  /**
   * Forwards results that the pay service reports outside a pay() call to payResultICallback.
   * Nothing is registered if the service is null, and a null callback or result is ignored.
   */
  public void registerExtraPayCallback(final IPayCallback<RocketPayResult> payResultICallback) {
    final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    if (payService != null) {
      payService.setExtraPayCallback(new ICallback<PayResult>() {
        @Override
        public void onSuccess(@Nullable PayResult response) {
          if (payResultICallback == null || response == null) {
            return;
          }
          RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
          payResult.setGameOrderId(response.getOrderId());
          payResult.setGameProductId(response.getProductId());
          payResultICallback.onSuccess(payResult);
        }

        @Override
        public void onFailed(@Nullable PayResult response) {
          if (payResultICallback == null || response == null) {
            return;
          }
          RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(response.getCode(), response.getMsg());
          payResult.setGameOrderId(response.getOrderId());
          payResult.setGameProductId(response.getProductId());
          payResultICallback.onFailed(payResult);
        }
      });
    }
  }

  /**
   * Resets the pay guard, drops the pay and goods callbacks and mContext, and releases every
   * stored data source. mPreregisterResultCallback and mProductInfoMap are kept.
   */
  public void release() {
    mContext = null;
    mRequestingCreateOrder = false;
    mPayResultCallback = null;
    mQueryGoodsCallback = null;
    if (mOrderDataSource != null) {
      mOrderDataSource.release();
      mOrderDataSource = null;
    }
    if (mProductsDataSource != null) {
      mProductsDataSource.release();
      mProductsDataSource = null;
    }
    if (mActivityGoodsDataSource != null) {
      mActivityGoodsDataSource.release();
      mActivityGoodsDataSource = null;
    }
  }
}
