/*
 * Builds the PipoPay configuration once in the constructor from SDK core data, the pay config and
 * the device ID, then turns each public call into a PipoPay request. Answers return through the
 * inner observer, which converts PipoError plus order, product or reward data into PayResult,
 * ProductQueryResult or a plain list for the stored callback. PipoPay is initialized inside the
 * constructor, so any request made through an instance comes after that initialization.
 */
package g.channel.agegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Connects the game SDK to the PipoPay service. Each public request stores its callback in one
 * field, and the matching PipoObserverImpl method reads that field when the answer comes back.
 * Only one callback is held per request kind, except for the product and subscription queries:
 * those answer in the order they were asked, so their callbacks wait in a queue each.
 */
public class PayService {
    /**
     * Kept from the constructor; in this class only its IAP key is read, while building the
     * PipoConfig.
     */
    private PayConfig config;
    private PipoPay pipoPay;

    /**
     * Holds one pending pay; a second pay call before the first answer replaces it, and the first
     * answer then goes to the newer callback.
     */
    private ICallback<PayResult> payCallback;
    /**
     * Locked on itself both when a query adds its callback and when the observer polls one.
     */
    private final Queue<ICallback<ProductQueryResult>> productQueryCallbacks = new LinkedList<>();
    private PreregisterCallback<List<String>> preregisterAwardsCallback;
    private ICallback<PayResult> preregisterPayCallback;
    /**
     * Set only through setOnExtraPayCallback; no request in this class fills it.
     */
    private ICallback<PayResult> extraPayCallback;
    private final Queue<ICallback<ProductQueryResult>> subscriptionQueryCallbacks = new LinkedList<>();

    /**
     * context must be the Application, since it is cast to Application when the PipoConfig is
     * built.
     */
    public PayService(Context context, PayConfig config) {
        this.config = config;
        AppInfo appInfo = new AppInfo();
        try {
            // Integer.parseInt throws NumberFormatException for a non-numeric appId; the catch
            // then skips every later AppInfo setter in this block, and the PipoConfig is still
            // built with that partial AppInfo.
            appInfo.setAid(Integer.parseInt(SdkCoreData.getInstance().getConfig().appId));
            appInfo.setAppName(SdkCoreData.getInstance().getConfig().appName);
            FlavorUtilKt.isCnFlavor();
            appInfo.setAppVersion(BuildConfig.VERSION_NAME);
            appInfo.setUpdateVersionCode(String.valueOf(SdkCoreData.getInstance().getConfig().updateVersionCode));
            // The app is always marked i18n here.
            appInfo.setI18n(true);
        }catch (Exception e){
            Timber.tag("{PayService}").e(e.getLocalizedMessage());
        }
        // The device ID is read once for the config; pay requests read it again at call time.
        PipoConfig pipoConfig = new PipoConfig.Builder((Application) context, appInfo).withDid(AppLogContext.getInstance().getServerDeviceId())
                .withIapKey(config.getIapKey())
                .withPipoMonitor(SdkMonitorManager.INSTANCE::monitorEvent)
                .withPipoHost(pipoHost())
                .withPipoHttpClient(new DefaultPipoHttpClient())
                .withPipoObserver(new PipoObserverImpl())
                .withPipoIEventSender((eventName, jsonObject) -> {
                    // Forwards PipoPay event names and JSON payloads to the SDK log unchanged.
                    sendEvent(eventName, jsonObject);
                })
                .build();

        // Initialization runs last, once the builder has every part, including the observer that
        // receives all answers.
        PipoPay.getPipoPayService().initOnApplication(pipoConfig);
    }

    /**
     * The pay server, for every region, sits behind the game server's host, which config.json's
     * apiHost sets; the pay URLs add their paths to it.
     */
    private static String pipoHost() {
        // Example: "abc/" becomes "abc"; only one trailing slash is removed, so "abc//" becomes
        // "abc/".
        String host = ChannelConstants.GSDK_SERVER_URL;
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    private static void sendEvent(String eventName, JSONObject jsonObject) {
        SdkCoreData.getInstance().sendLog(eventName, jsonObject);
    }


    /**
     * Stores the callback before newPay is called, so an answer that arrives at once still finds
     * it.
     */
    public void pay(Activity activity, PayParams payParams, ICallback<PayResult> callback) {

        this.payCallback = callback;
        // Device ID and merchant user ID are read now, the same values PayParams.isLocalSharkBlock
        // compares against.
        PipoRequest request = new PipoRequest()
                .setSign(payParams.getSign())
                .setMerchantId(payParams.getMerchantId())
                .setTimestamp(payParams.getTimestamp())
                .setBizContent(payParams.getBizContent())
                .setDeviceId(AppLogContext.getInstance().getServerDeviceId())
                .setMerchantUserId(GameSdkConfig.getsUniqueIdLast())
                .setSubscription(payParams.isSubscription());
        PipoPay.getPipoPayService().newPay(activity, request);
    }

    public void queryProductDetails(List<String> productIds, ICallback<ProductQueryResult> callback) {
        synchronized (productQueryCallbacks) {
            // Queued before the query is sent, so an early answer still has a callback to poll.
            productQueryCallbacks.add(callback);
        }
        PipoPay.getPipoPayService().queryProductDetails(productIds);
    }

    public void querySubscriptionDetails(List<String> subscriptionIds, ICallback<ProductQueryResult> callback) {
        synchronized (subscriptionQueryCallbacks) {
            subscriptionQueryCallbacks.add(callback);
        }
        PipoPay.getPipoPayService().querySubscriptionDetails(subscriptionIds);
    }

    /**
     * Replaces any earlier awards callback; the rewards list arrives through
     * onQueryPreregisterRewardsCallback.
     */
    public void queryPreregisterAwards(PreregisterCallback<List<String>> callback) {
        this.preregisterAwardsCallback = callback;
        PipoPay.getPipoPayService().queryPreregisterRewards();
    }

    /**
     * Builds the same request as pay but needs no Activity, and reports through
     * preregisterPayCallback and onPreRegisterPayCallback instead.
     */
    public void receivePreregisterAwards(PayParams payParams, ICallback<PayResult> callback) {
        this.preregisterPayCallback = callback;
        PipoRequest request = new PipoRequest()
                .setSign(payParams.getSign())
                .setMerchantId(payParams.getMerchantId())
                .setTimestamp(payParams.getTimestamp())
                .setBizContent(payParams.getBizContent())
                .setDeviceId(AppLogContext.getInstance().getServerDeviceId())
                .setMerchantUserId(GameSdkConfig.getsUniqueIdLast())
                .setSubscription(payParams.isSubscription());
        PipoPay.getPipoPayService().acquirePreregisterRewards(request);
    }

    /**
     * Only the pay and preregister-pay callbacks are cleared. The query, awards and extra-pay
     * callbacks stay registered. The PipoPay service is released too, so a later init starts it
     * afresh.
     */
    public void release() {
        payCallback = null;
        preregisterPayCallback = null;
        PipoPay.getPipoPayService().release();
    }

    /**
     * Replaces the extra-pay callback; passing null makes the observer drop extra-pay results.
     */
    public void setOnExtraPayCallback(ICallback<PayResult> callback) {
        this.extraPayCallback = callback;
    }

    /**
     * Bridges PipoPay answers to the stored callbacks; each handler reads its field or queue when
     * the answer arrives, so a callback replaced or cleared after a request changes where that
     * answer goes.
     */
    class PipoObserverImpl implements PipoObserver {
        private PipoObserverImpl() {
        }

        @Override
        public void onInitCallback(PipoError result) {
            // Initialization results are only logged; no callback receives them.
            Timber.tag("{PayService}").v("receive pay onInitCallback, result:" + result);
        }

        @Override
        public void onPayCallback(PipoError result, OrderInfo orderInfo) {
            // Read into a local so a concurrent release nulling the field cannot slip between the
            // check and the call; after release the answer is dropped.
            ICallback<PayResult> callback = payCallback;
            if (callback == null) {
                return;
            }

            Timber.tag("{PayService}").d("receive pay callback, result:" + result);
            if (result.isSuccess()) {
                // Success reports PayResult.SUCCESS (0) with the message, not PipoError's own
                // code.
                PayResult payResult = new PayResult(PayResult.SUCCESS, result.getMessage());
                payResult.setProductId(orderInfo.getProductId());
                payResult.setDetailCode(result.getDetailCode());
                payResult.setOrderId(orderInfo.getOrderId());
                callback.onSuccess(payResult);
            } else {
                PayResult payResult = new PayResult(result.getCode(), result.getMessage());
                // Failures may lack orderInfo, so the IDs are copied only when it is present.
                if (orderInfo != null) {
                    payResult.setProductId(orderInfo.getProductId());
                    payResult.setOrderId(orderInfo.getOrderId());
                }
                payResult.setDetailCode(result.getDetailCode());
                callback.onFailed(payResult);
            }
        }


        @Override
        public void onQueryCallback(PipoError result, List<ProductDetails> productDetailsList) {
            ICallback<ProductQueryResult> callback;
            synchronized (productQueryCallbacks) {
                // Polled before the result is checked, so every answer, success or failure,
                // consumes one queued callback; an empty queue yields null and the answer is
                // dropped. Example: queries A then B, and the first answer goes to A.
                callback = productQueryCallbacks.poll();
            }
            // A null details list becomes an empty one, so a non-null list is passed on.
            List<ProductInfo> infos = convertProducts(productDetailsList);
            ProductQueryResult productQueryResult = new ProductQueryResult();
            // PipoError's code and message are copied for success and failure alike.
            productQueryResult.setCode(result.getCode());
            productQueryResult.setMessage(result.getMessage());
            productQueryResult.setProductInfoList(infos);

            if (result.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productQueryResult);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productQueryResult);
                }
            }
        }

        @Override
        public void onQuerySubscriptionCallback(PipoError result, List<SubscriptionDetails> subscriptionDetailsList) {
            ICallback<ProductQueryResult> callback;
            synchronized (subscriptionQueryCallbacks) {
                // Uses its own queue, so product and subscription answers never take each other's
                // callbacks.
                callback = subscriptionQueryCallbacks.poll();
            }
            List<ProductInfo> infos = convertSubscriptions(subscriptionDetailsList);
            ProductQueryResult productQueryResult = new ProductQueryResult();
            productQueryResult.setCode(result.getCode());
            productQueryResult.setMessage(result.getMessage());
            productQueryResult.setProductInfoList(infos);

            if (result.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productQueryResult);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productQueryResult);
                }
            }
        }

        @Override
        public void onExtraPayCallback(PipoError result, OrderInfo orderInfo) {
            // No request here starts an extra pay, so these results arrive unrequested and are
            // dropped when no callback is set.
            ICallback<PayResult> callback = extraPayCallback;
            if (callback == null) {
                return;
            }

            Timber.tag("{PayService}").v("receive extra pay callback, result:" + result);
            if (result.isSuccess()) {
                PayResult payResult = new PayResult(PayResult.SUCCESS, result.getMessage());
                payResult.setDetailCode(result.getDetailCode());
                payResult.setProductId(orderInfo.getProductId());
                payResult.setOrderId(orderInfo.getOrderId());
                callback.onSuccess(payResult);
            } else {
                // Failures are only logged; the callback hears of successes alone.
                Timber.tag("{PayService}").i("onExtraPayCallback failed: PipoResult:" + result.toString() + ",PipoPayInfo:" + orderInfo);
            }
        }

        @Override
        public void onQueryPreregisterRewardsCallback(PipoError result, List<String> productInfoList) {
            PreregisterCallback<List<String>> callback = preregisterAwardsCallback;
            if (callback == null) {
                return;
            }

            Timber.tag("{PayService}").v("receive extra pay callback, result:" + result);
            if (result.isSuccess()) {
                // The list is passed on as received and may be null, which
                // PreregisterCallback.onSuccess allows.
                callback.onSuccess(productInfoList);
            } else {
                // Failure passes code and message separately rather than as a result object.
                callback.onFailed(result.getCode(), result.getMessage());
            }
        }

        @Override
        public void onPreRegisterPayCallback(PipoError result, OrderInfo orderInfo) {
            ICallback<PayResult> callback = preregisterPayCallback;
            if (callback == null) {
                return;
            }

            Timber.tag("{PayService}").v("receive pay callback, result:" + result);
            if (result.isSuccess()) {
                PayResult payResult = new PayResult(PayResult.SUCCESS, result.getMessage());
                payResult.setProductId(orderInfo.getProductId());
                payResult.setDetailCode(result.getDetailCode());
                payResult.setOrderId(orderInfo.getOrderId());
                callback.onSuccess(payResult);
            } else {
                // As in onPayCallback, a failure may come without orderInfo; then productId and
                // orderId stay unset.
                PayResult payResult = new PayResult(result.getCode(), result.getMessage());
                if (orderInfo != null) {
                    payResult.setProductId(orderInfo.getProductId());
                    payResult.setOrderId(orderInfo.getOrderId());
                }
                payResult.setDetailCode(result.getDetailCode());
                callback.onFailed(payResult);
            }
        }

        /**
         * productId and iapId both take the details' product ID; count is not set and stays 0.
         */
        private List<ProductInfo> convertProducts(List<ProductDetails> productDetailsList) {
            if (productDetailsList == null) {
                return new ArrayList<>();
            }
            List<ProductInfo> infoList = new ArrayList<>(productDetailsList.size());
            for (ProductDetails productDetails : productDetailsList) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(productDetails.getProductId());
                productInfo.setIapId(productDetails.getProductId());
                // The price string and the micros amount are copied as given, with no conversion
                // between them.
                productInfo.setPrice(productDetails.getPrice());
                productInfo.setCurrency(productDetails.getPriceCurrencyCode());
                productInfo.setPriceAmountMicros(productDetails.getPriceAmountMicros());
                infoList.add(productInfo);
            }
            return infoList;
        }

        private List<ProductInfo> convertSubscriptions(List<SubscriptionDetails> productDetailsList) {
            if (productDetailsList == null) {
                return new ArrayList<>();
            }
            List<ProductInfo> infoList = new ArrayList<>(productDetailsList.size());
            for (SubscriptionDetails productDetails : productDetailsList) {
                ProductInfo productInfo = new ProductInfo();
                // Subscriptions supply getSku in place of getProductId; the rest of the mapping
                // matches convertProducts.
                productInfo.setProductId(productDetails.getSku());
                productInfo.setIapId(productDetails.getSku());
                productInfo.setPrice(productDetails.getPrice());
                productInfo.setCurrency(productDetails.getPriceCurrencyCode());
                productInfo.setPriceAmountMicros(productDetails.getPriceAmountMicros());
                infoList.add(productInfo);
            }
            return infoList;
        }
    }
}
