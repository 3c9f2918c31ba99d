/*
 * Runs in-app billing on top of a billing client wrapper. Shared services are set up once, and the
 * client is reconnected before any public request that finds it disconnected. Each payment or
 * reward claim becomes a PayOrder that a chain of state objects drives forward; the states ask
 * getNextState for their successor and report through onPayRequestFinished. Three shared
 * collections tie the flows together: pendingOrders holds orders in flight, unfinishedProductIds
 * holds products whose purchase still awaits completion, and preregisterPurchases caches reward
 * purchases by sku. Outcomes reach the caller through PayCallbacks, and every public entry point
 * returns silently until initOnApplication has run.
 */
package g.channel.agegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PipoPayManager implements PipoPayApi {
    /**
     * Prefix passed to every PipoLog call in this class.
     */
    private static final String PIPO_PAY_TAG = "{PipoPay}";

    /**
     * Orders with a running state chain. Each start path adds its order here, onPayRequestFinished
     * removes it once finished, and release cancels all of them. The first element also supplies
     * the fallback user id and merchant id for resumed purchases.
     */
    private List<PayOrder> pendingOrders;
    /**
     * Products whose store purchase is still open. startNewPay checks this set before creating a
     * new order for the same product; startUploadToken and failed orders add to it, and successful
     * orders remove from it.
     */
    private Set<String> unfinishedProductIds;
    /**
     * Activity of the most recent startNewPay. CreateOrderStateNext receives it, getContext falls
     * back to it before init, and release clears it.
     */
    private Activity activity;
    private PipoConfig config;
    /**
     * Created in initOnApplication, so it stays null before init; every public entry point checks
     * it together with initialized.
     */
    private BillingClientWrapper billingClient;
    /**
     * PipoState singleton handed to every state object this class creates.
     */
    private PipoState pipoState;
    /**
     * Reward purchases keyed by sku: purchases whose store order id and developer payload are both
     * empty. The query paths add entries and removePreRegister drops them; nothing else clears the
     * map.
     */
    private ConcurrentHashMap<String, Purchase> preregisterPurchases;
    /**
     * getAndSet in initOnApplication flips this to true and release sets it back to false; all
     * public entry points bail out while it is false.
     */
    private AtomicBoolean initialized = null;

    /**
     * Package-private and null until initOnApplication, which is why most notifications first
     * check it for null.
     */
    PayCallbacks payCallbacks;

    /**
     * Only builds the empty containers and the false flag; no billing or network work happens
     * until initOnApplication.
     */
    public PipoPayManager() {
        pendingOrders = Collections.synchronizedList(new ArrayList<PayOrder>());
        unfinishedProductIds = Collections.synchronizedSet(new HashSet<String>());
        preregisterPurchases = new ConcurrentHashMap<>();
        initialized = new AtomicBoolean(false);
    }

    /**
     * 必须在application中调用
     */
    @Override
    public void initOnApplication(PipoConfig config ) {
        // 不可重复初始化
        if (initialized.getAndSet(true)) {
            // getAndSet lets only the first call through. That call builds payCallbacks, so a
            // repeated call reports 401/4011 through it. release resets the flag.
            if (payCallbacks != null) {
                payCallbacks.notifyInitCallback(new PipoError(401, 4011, "init failed because repeated init"));
            }
            return;
        }
        // config must be stored before anything below, since the callbacks, the trackers and the
        // billing client all read it.
        this.config = config;
        this.pipoState = PipoState.getInstance();
        this.payCallbacks = new PayCallbacks(this.config.mPipoObserver, pipoState);

        // Installs the event sender, monitor and HTTP client into process-wide holders; release
        // later swaps the monitor and HTTP client back out.
        PayEventTracker.getInstance().setIEventSender(this.config.mPipoIEventSender);
        PipoMonitor.setPipoMonitor(this.config.mPipoMonitor);
        PipoHttp.setPipoHttpClient(this.config.mPipoHttpClient);

        // purchasesListener is handed to the wrapper at creation; the same listener is reused for
        // the store query after each new payment.
        billingClient = BillingClientWrapper.getInstance(this.config.mApplication, purchasesListener);
        billingClient.setPublicKey(config.mIapKey);
        // setupCallback is the only callback that reports the init result, as code 0 or 401/4012.
        connectAndInit(setupCallback);

        // Runs as soon as connectAndInit returns, not from the setup callback. Restored orders
        // talk to the pay server, so they do not need the billing connection.
        restoreUnfinishedOrders();
    }

    /**
     * When the client is already connected, this fires onSetUpSuccess at once on the calling
     * thread. Otherwise it calls beginInitPipo and passes the same callback to billingClient.init,
     * so success or failure arrives through that callback.
     */
    private void connectAndInit(SetupCallback callback) {
        if (billingClient.isServiceConnected()) {
            callback.onSetUpSuccess();
        } else {
            callback.beginInitPipo();
            billingClient.init(callback);
        }
    }

    /**
     * 查询本地sp中缓存的未完成的订单，并继续为其服务
     */
    private void restoreUnfinishedOrders() {
        // Map from order id to a JSON object carrying sku_id, merchant_id, user_id and
        // is_subscription, as read below.
        Map<String, JSONObject> queryOrderParams = PayStorage.getQueryOrderParams(config.mApplication.getApplicationContext());
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: init PipoPayManager with " + "executeUnFinishedQueryOrderState from sp ,unfinished order count is :" + queryOrderParams.size());
        for (String orderId : queryOrderParams.keySet()) {
            PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: " + "executeUnFinishedQueryOrderState:JSONObject:" + queryOrderParams.get(orderId));

            JSONObject orderParamsObject = queryOrderParams.get(orderId);
            // A null entry is only logged; the remaining orders are still restored.
            if (orderParamsObject == null) {
                PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: queryOrderParams.get(orderId) is null:" + orderId);
                continue;
            }
            String productId = orderParamsObject.optString("sku_id");
            String merchantId = orderParamsObject.optString("merchant_id");
            String userId = orderParamsObject.optString("user_id");
            // A missing is_subscription key means a one-time product.
            boolean isSubscription = orderParamsObject.optBoolean("is_subscription", false);

            PipoRequest pipoRequest = new PipoRequest().setMerchantId(merchantId).setSubscription(isSubscription);
            PayOrder order = new PayOrder(pipoRequest, PayType.EXTRA_QUERY).setOrderId(orderId).setUserId(userId).setProductId(productId);
            PayMonitor payMonitor = new PayMonitor(productId, orderId, isSubscription, PayType.EXTRA_QUERY);
            order.setPipoPayMonitor(payMonitor);
            payMonitor.beginMonitorPay();
            PayEventTracker.getInstance().onStartPayEvent(order);
            // isConsumed is one of the checks onPayRequestFinished makes before it marks a product
            // unfinished.
            order.setConsumed();
            order.setProductId(productId).setOrderId(orderId).setUserId(userId).execute();
            // Restored orders have no attached Purchase: the extra step asks the pay server for
            // their state.
            new ExtraUploadTokenState(this, pipoState, payCallbacks, config.mEventListener, 1).execute(order);
            // Tracked so that release can cancel the order and onPayRequestFinished can drop it.
            pendingOrders.add(order);
        }
    }

    /**
     * 新的支付
     * 服务未连接时先重新连接，连接成功后再开始支付
     */
    @Override
    public void newPay(Activity activity, PipoRequest pipoRequest) {
        // Before init or after release the call is dropped and no callback fires.
        if (!initialized.get() || billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            startNewPay(activity, pipoRequest);
        } else {
            // The retry callback logs a retry event and runs the base handler before it starts the
            // payment, so the tracker sees the reconnect first.
            connectAndInit(new SetupCallback() {
                @Override
                public void onSetUpSuccess() {
                    PayEventTracker.getInstance().onRetryConnectEvent("newPay", null);
                    super.onSetUpSuccess();
                    startNewPay(activity, pipoRequest);
                }

                @Override
                public void onSetUpFailed(BillingResult result) {
                    PayEventTracker.getInstance().onRetryConnectEvent("newPay", result);
                    super.onSetUpFailed(result);
                    if (payCallbacks != null) {
                        // Connection failure is reported as 210, with the billing response code as
                        // detail and PayType.NOMAL.
                        payCallbacks.notifyPayCallback(new PipoError(210, result.mResultCode, result.mResultMessage).withPipoRequest(pipoRequest).withPayType(PayType.NOMAL), null);
                    }
                }
            });
        }
    }
    private void startNewPay(Activity activity, PipoRequest pipoRequest) {
        // The activity is stored before the null check, so even a rejected request replaces the
        // previous one.
        this.activity = activity;
        // 参数检查
        if (pipoRequest == null) {
            if (payCallbacks != null) {
                payCallbacks.notifyPayCallback(new PipoError(201,
                        2011, "PipoPayManger.executeNewPay:pipoRequest is null.").withPipoRequest(pipoRequest).withPayType(PayType.NOMAL), null);
            }
            return;
        }

        // The device id is pushed to PipoHttp only when it is non-empty; an empty one keeps the id
        // set earlier.
        if (!TextUtils.isEmpty(pipoRequest.getDeviceId())) {
            PipoHttp.setDid(pipoRequest.getDeviceId());
        }

        // 未支付成功退出时，本地会保存未支付成功的订单，在这里检查如果有未支付成功的相同商品订单，直接结束此次支付
        // 查看或更新订阅和购买历史信息，更新后会收到回调
        final PayOrder payOrder = new PayOrder(pipoRequest, PayType.NOMAL);
        PayMonitor payMonitor = new PayMonitor(payOrder.getProductId(), payOrder.getOrderId(), pipoRequest.isSubscription(), PayType.NOMAL);
        payOrder.setPipoPayMonitor(payMonitor);
        payMonitor.beginMonitorPay();
        PayEventTracker.getInstance().onStartPayEvent(payOrder);

        // The store is consulted only for products in the unfinished set. For example, if "gem100"
        // is in the set and the store lists a purchase of "gem100", the payment ends with 208. A
        // failed query, an empty list or no matching sku lets the order be created.
        if (unfinishedProductIds.contains(payOrder.getProductId()) && billingClient != null) {
            // 如果有未支付成功的相同商品订单
            billingClient.queryPurchases(new PurchasesListener() {

                @Override
                public void onQueryFinished(BillingResult result, List<Purchase> purchaseList) {
                    if (result != null && purchaseList != null && result.getResultCode() == 0 && !purchaseList.isEmpty()) {
                        for (Purchase temp : purchaseList) {
                            if (TextUtils.equals(temp.getSku(), payOrder.getProductId())) {
                                // 当前订单可能已经支付
                                failUnfinishedProduct(payOrder, payMonitor);
                                return;
                            }
                        }
                        //当前订单已经查询过 ，但不存在google服务
                        startCreateOrder(payOrder);
                    } else {
                        startCreateOrder(payOrder);
                    }
                }
            });
        } else {
            startCreateOrder(payOrder);
        }

        // This second query runs whatever happened above and feeds purchasesListener, which
        // resumes any purchased orders that carry a store order id or payload; it is separate from
        // the payment just started.
        if (billingClient != null) {
            billingClient.queryPurchases(purchasesListener);
        }
    }

    /**
     * Ends the monitor and the start event with code 208, then reports 208 to the caller with the
     * order's ids. The order never enters pendingOrders; payCallbacks is used here without a null
     * check.
     */
    private void failUnfinishedProduct(PayOrder payOrder, PayMonitor payMonitor) {
        String errMsg = "PipoPayManger: executeNewPay failed because cur productId is unfinished :" + payOrder.getProductId() + ", then call back unFinish error";
        PipoLog.e(PIPO_PAY_TAG, errMsg);
        OrderInfo orderInfo = new OrderInfo().setProductId(payOrder.getProductId()).setOrderId(payOrder.getOrderId()).setUserId(payOrder.getUserId());
        PipoError payError = new PipoError().withErrorCode(208).withPayType(PayType.NOMAL).withMessage("executeNewPay failed because cur productId is unfinished");
        payMonitor.endMonitorPay(payError, null);
        PayEventTracker.getInstance().onEndPayEvent(payOrder, payError, null);
        payCallbacks.notifyPayCallback(new PipoError().withErrorCode(208).withMessage(errMsg).withPayType(PayType.NOMAL), orderInfo);
    }

    /**
     * The state chain starts before the order is added to pendingOrders.
     */
    private void startCreateOrder(PayOrder payOrder) {
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: executeNewPay success with productId: " + " " + payOrder.getProductId() + " , then start CreateOrderState");
        new CreateOrderState(this,  pipoState, payCallbacks, config.mEventListener).execute(payOrder);
        pendingOrders.add(payOrder);
    }

    /**
     * 查询商品详情
     * 检查是否连接
     * 1.连接了直接从服务查询
     * 2.没连上先重新连接，连接失败则提示错误
     */
    @Override
    public void queryProductDetails(final List<String> productIds) {
        // Same guard as newPay: nothing is reported before init.
        if (!initialized.get() || billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            queryProductDetailsFromGoogle(productIds);
        } else {
            connectAndInit(new SetupCallback() {
                @Override
                public void onSetUpSuccess() {
                    PayEventTracker.getInstance().onRetryConnectEvent("queryProductDetails", null);
                    super.onSetUpSuccess();
                    queryProductDetailsFromGoogle(productIds);
                }

                @Override
                public void onSetUpFailed(BillingResult result) {
                    PayEventTracker.getInstance().onRetryConnectEvent("queryProductDetails", result);
                    super.onSetUpFailed(result);
                    if (payCallbacks != null) {
                        // Connection failure is reported as 302, with the billing response code as
                        // detail and a null list.
                        payCallbacks.notifyQueryProductDetailsCallback(new PipoError()
                                .withErrorCode(302)
                                .withDetailErrorCode(result.mResultCode)
                                .withMessage(result.mResultMessage), null);
                    }
                }
            });
        }
    }

    private void queryProductDetailsFromGoogle(final List<String> productIds) {
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query product list details from google service.");
        // "inapp" selects one-time products; the subscription path passes "subs" to the same call.
        billingClient.querySkuDetailsAsync("inapp", productIds, this::onProductDetailsResult);
    }

    /**
     * Result code 0 maps to 0/0, and any other code maps to 301 with the billing code as detail.
     * The transformed list is passed in both cases. Only the success branch checks payCallbacks
     * for null.
     */
    private void onProductDetailsResult(BillingResult result, List list) {
        if (result.getResultCode() == 0) {
            if (payCallbacks != null) {
                List<ProductDetails> detailsList = DetailsTransformer.transform(list);
                payCallbacks.notifyQueryProductDetailsCallback(new PipoError(0,
                        0, "query success in queryProductDetails."), detailsList);
            }
        } else {
            PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: query product list details from google service has error, result: " + result);
            List<ProductDetails> detailsList = DetailsTransformer.transform(list);
            payCallbacks.notifyQueryProductDetailsCallback(new PipoError(301,
                    result.getResultCode(), "query product list details from google service has error, result: "
                    + result.getResultMessage()), detailsList);
        }
    }

    /**
     * 查询订阅详情
     * 检查是否连接
     * 1.连接了直接从服务查询
     * 2.没连上先重新连接，连接失败则提示错误
     */
    @Override
    public void querySubscriptionDetails(final List<String> subscriptionIds) {
        // Mirrors queryProductDetails, but for subscriptions, with the same 302 failure code on
        // reconnect.
        if (!initialized.get() || billingClient == null) {
            return;
        }
        if (billingClient.isServiceConnected()) {
            querySubscriptionFromGoogle(subscriptionIds);
        } else {
            connectAndInit(new SetupCallback() {
                @Override
                public void onSetUpSuccess() {
                    PayEventTracker.getInstance().onRetryConnectEvent("querySubscriptionDetails", null);
                    super.onSetUpSuccess();
                    querySubscriptionFromGoogle(subscriptionIds);
                }

                @Override
                public void onSetUpFailed(BillingResult result) {
                    PayEventTracker.getInstance().onRetryConnectEvent("querySubscriptionDetails", result);
                    super.onSetUpFailed(result);
                    if (payCallbacks != null) {
                        payCallbacks.notifyQuerySubscriptionDetailsCallback(new PipoError()
                                        .withErrorCode(302)
                                        .withDetailErrorCode(result.mResultCode)
                                        .withMessage(result.mResultMessage), null);
                    }
                }
            });
        }
    }

    private void querySubscriptionFromGoogle(final List<String> subscriptionIds) {
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query subscription details.");
        billingClient.querySkuDetailsAsync("subs", subscriptionIds, this::onSubscriptionDetailsResult);
    }

    /**
     * Same mapping as onProductDetailsResult: 0 on success, 301 plus the billing code otherwise,
     * and a transformed list either way.
     */
    private void onSubscriptionDetailsResult(BillingResult result, List list) {
        if (result.getResultCode() == 0) {
            if (payCallbacks != null) {
                List<SubscriptionDetails> detailsList = DetailsTransformer.transformSubscription(list);
                payCallbacks.notifyQuerySubscriptionDetailsCallback(new PipoError(0,
                        0, "query success in querySubscriptionDetails."), detailsList);
            }
        } else {
            PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: queryProductDetails has error, result: " + result);
            List<SubscriptionDetails> detailsList = DetailsTransformer.transformSubscription(list);
            payCallbacks.notifyQuerySubscriptionDetailsCallback(new PipoError(301,
                    result.getResultCode(), "queryProductDetails has error, result: " + result.getResultMessage()), detailsList);
        }
    }

    /**
     * 查询预注册奖励
     * 检查是否连接
     * 1.连接了直接从服务查询
     * 2.没连上先重新连接，连接失败则提示错误
     */
    @Override
    public void queryPreregisterRewards() {
        // Before init the call is dropped without a callback.
        if (!initialized.get() || billingClient == null) {
            return;
        }

        if (billingClient.isServiceConnected()) {
            queryPreregisterPurchases();
        } else {
            connectAndInit(new SetupCallback() {
                @Override
                public void onSetUpSuccess() {
                    PayEventTracker.getInstance().onRetryConnectEvent("queryPreregisterRewards", null);
                    super.onSetUpSuccess();
                    queryPreregisterPurchases();
                }

                @Override
                public void onSetUpFailed(BillingResult result) {
                    PayEventTracker.getInstance().onRetryConnectEvent("queryPreregisterRewards", result);
                    super.onSetUpFailed(result);
                    if (payCallbacks != null) {
                        payCallbacks.notifyQueryPreregisterRewardsCallback(new PipoError()
                                .withErrorCode(302)
                                .withDetailErrorCode(result.mResultCode)
                                .withMessage(result.mResultMessage), null);
                    }
                }
            });
        }
    }

    private void queryPreregisterPurchases() {
        // Fetches all of the user's purchases; onPreregisterPurchasesResult picks the reward ones
        // out of them.
        billingClient.queryPurchases(this::onPreregisterPurchasesResult);
    }

    /**
     * A failed query reports 301 with an empty id list. On success, each purchase with an empty
     * store order id and an empty payload is cached and its sku listed. For example, three
     * purchases of which one has neither field yield a list of one id.
     */
    private void onPreregisterPurchasesResult(BillingResult result, List purchases) {
        List<String> productIds = new ArrayList<>();
        PipoError pipoError;
        if (result.getResultCode() != 0) {
            pipoError = new PipoError(301, result.getResultCode(), result.getResultMessage());
        } else {
            pipoError = new PipoError(0, 0, "query purchases in queryPreregisterRewards success.");
            // Unchecked cast; the wrapper is expected to deliver Purchase elements.
            List<Purchase> purchaseList = (List<Purchase>) purchases;
            if (purchaseList != null) {
                PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query history purchase finished, item count: " + purchaseList.size());
                for (Purchase purchase : purchaseList) {
                    String gpOrderId = purchase.getGpOrderId();
                    String developerPayload = purchase.getDeveloperPayload();
                    // The map keeps earlier entries, so an sku cached by a previous query stays
                    // claimable even if this list no longer has it.
                    if (TextUtils.isEmpty(gpOrderId) && TextUtils.isEmpty(developerPayload)) {
                        // 探针购买
                        preregisterPurchases.put(purchase.getSku(), purchase);
                        productIds.add(purchase.getSku());
                    }
                }
            }
        }

        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query preregisterRewards finished, productIds: " + productIds);
        if (payCallbacks != null) {
            payCallbacks.notifyQueryPreregisterRewardsCallback(pipoError, productIds);
        }
    }

    /**
     * 支付预注册奖励
     * 1.检查是否连接
     * 2.1先查询本地缓存的探针奖励相同productId的购买历史（缓存探针奖励）;
     * 2.1.1找到：直接进入上传token流程。
     * 2.1.2找不到：查询google服务中购买历史信息（刷新缓存列表），如果2.1找到则继续支付流程。
     * 2.2.1找不到：返回此次不包含预注册奖励，返回到支付服务失败
     */
    @Override
    public void acquirePreregisterRewards(PipoRequest pipoRequest) {
        // Before init the call is dropped without a callback.
        if (!initialized.get() || billingClient == null) {
            return;
        }

        if (billingClient.isServiceConnected()) {
            startPreregisterPay(pipoRequest);
        } else {
            connectAndInit(new SetupCallback() {
                @Override
                public void onSetUpSuccess() {
                    PayEventTracker.getInstance().onRetryConnectEvent("acquirePreregisterRewards", null);
                    super.onSetUpSuccess();
                    startPreregisterPay(pipoRequest);
                }

                @Override
                public void onSetUpFailed(BillingResult result) {
                    PayEventTracker.getInstance().onRetryConnectEvent("acquirePreregisterRewards", result);
                    super.onSetUpFailed(result);
                    if (payCallbacks != null) {
                        // Reconnect failure uses the same 210 code as newPay, but with
                        // PayType.PRE.
                        payCallbacks.notifyPayCallback(new PipoError(210, result.mResultCode, result.mResultMessage)
                                .withPipoRequest(pipoRequest)
                                .withPayType(PayType.PRE), null);
                    }
                }
            });
        }
    }

    private void startPreregisterPay(PipoRequest pipoRequest) {
        // 参数检查
        if (pipoRequest == null) {
            // payCallbacks is used here without a null check; it is set by then whenever
            // initialized is true.
            payCallbacks.notifyPayCallback(new PipoError(201,
                    2011, "pipoRequest is null when preregisterRewardsPay.").withPipoRequest(pipoRequest).withPayType(PayType.PRE), null);
            return;
        }
        if (!TextUtils.isEmpty(pipoRequest.getDeviceId())) {
            PipoHttp.setDid(pipoRequest.getDeviceId());
        }

        PayOrder payOrder = new PayOrder(pipoRequest, PayType.PRE);
        final String productId = payOrder.getProductId();
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: preregisterRewards Pay:" + productId);
        PayMonitor payMonitor = new PayMonitor(productId, payOrder.getOrderId(), pipoRequest.isSubscription(), PayType.PRE);
        payOrder.setPipoPayMonitor(payMonitor);
        payMonitor.beginMonitorPay();
        PayEventTracker.getInstance().onStartPayEvent(payOrder);

        // A cache hit skips the store query and goes straight to token upload with the cached
        // purchase.
        if (preregisterPurchases.containsKey(productId)) {
            payOrder.setPurchase(preregisterPurchases.get(productId));
            startPreregisterUploadToken(payOrder);
        } else {
            // On a cache miss, the store is queried and its answer is handled in
            // onPreregisterHistoryResult with the order already built.
            billingClient.queryPurchases((result, purchases) -> onPreregisterHistoryResult(pipoRequest, productId, payOrder, result, (List<Purchase>) purchases));
        }
    }

    /**
     * A failed query reports 203 with the billing code as detail. Otherwise the cache is refreshed
     * by the same empty-id rule and looked up again. A hit uploads the token; a miss reports
     * 203/2031. Neither failure adds the order to pendingOrders.
     */
    private void onPreregisterHistoryResult(PipoRequest pipoRequest, String productId, PayOrder payOrder, BillingResult result, List<Purchase> purchases) {
        if (result.getResultCode() != 0) {
            PipoError pipoError = new PipoError(203, result.getResultCode(),
                    "query purchases success in preregisterRewardsPay, result message is: " + result.getResultMessage()).
                    withPipoRequest(pipoRequest).
                    withPayType(PayType.PRE);
            if (payCallbacks != null) {
                PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: query history purchase in preregisterRewards failed, error:" + result.getResultMessage());
                OrderInfo orderInfo = new OrderInfo().setProductId(productId).setUserId(payOrder.getUserId()).setOrderId(payOrder.getOrderId());
                payCallbacks.notifyPayCallback(pipoError, orderInfo);
            }
        } else {
            if (purchases != null) {
                PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: preregisterRewards: query history purchase finished, item count: " + purchases.size());
                for (Purchase purchase : purchases) {
                    String gpOrderId = purchase.getGpOrderId();
                    String developerPayload = purchase.getDeveloperPayload();
                    if (TextUtils.isEmpty(gpOrderId) && TextUtils.isEmpty(developerPayload)) {
                        // 探针购买
                        preregisterPurchases.put(purchase.getSku(), purchase);
                    }
                }
            }

            if (preregisterPurchases.containsKey(productId)) {
                payOrder.setPurchase(preregisterPurchases.get(productId));
                startPreregisterUploadToken(payOrder);
            } else {
                PipoError pipoError = new PipoError(203, 2031,
                        "doesn't has preregisterReward [" + productId + "]").
                        withPipoRequest(pipoRequest).
                        withPayType(PayType.PRE);
                PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: preregisterRewards history purchase doesn't has productId: " + productId + "when preregisterRewardsPay.");
                if (payCallbacks != null) {
                    OrderInfo orderInfo = new OrderInfo().setProductId(productId).setUserId(payOrder.getUserId()).setOrderId(payOrder.getOrderId());
                    payCallbacks.notifyPayCallback(pipoError, orderInfo);
                }
            }
        }
    }

    @Override
    public PipoConfig getConfiguration() {
        return config;
    }

    /**
     * Unlike the other start paths, no event listener is passed to the reward state; the order
     * joins pendingOrders after the state starts.
     */
    private void startPreregisterUploadToken(PayOrder payOrder) {
        new PreregisterUploadTokenState(this, pipoState, payCallbacks).execute(payOrder);
        pendingOrders.add(payOrder);
    }

    /**
     * 获取当前订单的下一步状态
     */
    public PayState getNextState(PayState payState) {
        PayStateName nowState = payState.getCurrentPayState();
        switch (nowState) {
            case CreateOrder: {
                return new CreateOrderStateNext(activity, this, billingClient, pipoState, payCallbacks, config.mEventListener);
            }
            case PerformPay: {
                return new PerformPayState(this,  pipoState, payCallbacks, config.mEventListener);
            }
            case UploadToken: {
                return new UploadTokenStateNext(this,  pipoState, payCallbacks, config.mEventListener);
            }
            case QueryOrder: {
                return new QueryOrderState(this, billingClient,  pipoState, payCallbacks, config.mEventListener);
            }
            case ExtraUploadToken: {
                // Created with 8 here, while restoreUnfinishedOrders creates the same state with
                // 1.
                return new ExtraUploadTokenState(this, pipoState, payCallbacks, config.mEventListener, 8);
            }
            case ExtraQueryOrder: {
                return new ExtraQueryOrderState(this, billingClient, pipoState, payCallbacks, config.mEventListener);
            }
            case PreregisterCreateOrder: {
                return new PreregisterCreateOrderState(this, pipoState, payCallbacks);
            }
            case PreregisterUploadToken: {
                return new PreregisterUploadTokenStateNext(this, pipoState, payCallbacks);
            }
            case PreregisterQueryOrder: {
                return new PreregisterQueryOrderState(this, billingClient, pipoState, payCallbacks);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Finished orders leave pendingOrders. Success clears the product from the unfinished set. On
     * failure, a product is added only if the order has a purchase in state 1 that is neither
     * consumed nor confirmed by a query. For example, a failed upload for a bought, unconsumed
     * "gem100" blocks the next newPay of "gem100" until the store is checked.
     */
    public void onPayRequestFinished(PayOrder order) {
        if (order.isFinished()) {
            pendingOrders.remove(order);
        }
        if (order.isSuccess()) {
            PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: mUnfinishedProductIds.remove:" + order.getProductId());
            unfinishedProductIds.remove(order.getProductId());
        } else {
            Purchase purchase = order.getPurchase();
            // Orders without a purchase, such as restored ones, never change the unfinished set on
            // failure.
            if (purchase == null) {
                return;
            }

            if (purchase.getPurchaseState() == 1
                    && !order.isConsumed() && !order.isQuerySucceed()) {
                unfinishedProductIds.add(order.getProductId());
            }
        }
    }

    /**
     * Queries details for just this sku, as "subs" or "inapp" depending on the purchase, before
     * the order is rebuilt.
     */
    private void executeUnfinishedOrder(final Purchase unfinishedPurchase) {
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: execute unfinished order:" + unfinishedPurchase.getGpOrderId() + " then will query the sku details from google service");
        List<String> skuList = new ArrayList<>();
        skuList.add(unfinishedPurchase.getSku());
        billingClient.querySkuDetailsAsync(unfinishedPurchase.isSubscription()?
                "subs" : "inapp", skuList, (result1, productDetailsList) -> onUnfinishedSkuDetails(unfinishedPurchase, result1, productDetailsList));
    }

    /**
     * On a failed query the order is still rebuilt, with null SkuDetails. On success it is rebuilt
     * once for each returned entry whose sku matches; with no match, nothing happens.
     */
    private void onUnfinishedSkuDetails(Purchase unfinishedPurchase, BillingResult result1, List productDetailsList) {
        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query the sku details(" + unfinishedPurchase.getGpOrderId() + ")from google service finished ,result is : " + result1);
        boolean isSub = unfinishedPurchase.isSubscription();
        if (result1.getResultCode() != 0) {
            buildUnfinishedPayload(unfinishedPurchase, null, isSub);
        } else {
            for (SkuDetails skuDetails : (List<SkuDetails>) productDetailsList) {
                if (skuDetails.getSku().equals(unfinishedPurchase.getSku())) {
                    buildUnfinishedPayload(unfinishedPurchase, skuDetails, isSub);
                }
            }
        }
    }

    /**
     * Recovers user id, order id and merchant id for a purchase from its developer payload, or
     * else from local storage. It then builds an EXTRA_TOKEN order and either uploads its token
     * or, for subscriptions, first asks the pay server whether the order already succeeded.
     */
    private void buildUnfinishedPayload(Purchase unfinishedPurchase, SkuDetails skuDetails, boolean isSubscription) {
        String order_id = null;
        String user_id = null;
        String merchant_id = null;
        String previousUserId = "";
        // The first pending order's user id stands in for the current user; with no pending orders
        // it stays empty.
        if (pendingOrders.size() != 0) {
            previousUserId = pendingOrders.get(0).getUserId();
        }

        // The parsed pair is laid out as (user id, (order id, merchant id)), as unpacked below.
        Pair<String, Pair<String, String>> pair = PayloadParser.parsePayload(unfinishedPurchase.getDeveloperPayload());
        if (pair == null) { //从google服务的订单信息获取payload为空，尝试从本地缓存中获取payload
            PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: build payload for execute unfinished order , payload from google service is null," + "try build from local sp");
            if (TextUtils.isEmpty(previousUserId)) { //没有在线用户id,不执行
                PipoLog.w(PIPO_PAY_TAG, "PipoPayManger: user id is null, cannot executeUnFinishedOrder");
                return;
            }
            // Local storage is keyed by sku and user id; the result's first member is the order id
            // and the second is the merchant id.
            Pair<String, String> payload = PayStorage.getPayload(billingClient.getContext(), unfinishedPurchase.getSku(), previousUserId);
            order_id = payload.first;
            merchant_id = payload.second;
            user_id = previousUserId;
            PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: build payload for execute unfinished order , payload from local sp is:" + payload.toString());
            // Both order id and merchant id are required; a missing one ends the attempt with
            // 201/2012, and the user id is reported.
            if (TextUtils.isEmpty(merchant_id) || TextUtils.isEmpty(order_id)) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setUserId(previousUserId);
                if (unfinishedPurchase != null) {
                    orderInfo.setProductId(unfinishedPurchase.getSku());
                }
                PipoError payError = new PipoError();
                payError.withErrorCode(201);
                payError.withDetailErrorCode(2012);
                payError.withMessage("execute un finished order failed because payload from local sp is null");
                payCallbacks.notifyPayCallback(payError, orderInfo);
                return;
            }
        } else { //从google服务订单信息的payload获取订单信息
            PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: build payload for execute unfinished order , payload from google service is:" + pair.toString());
            user_id = pair.first;
            order_id = pair.second.first;
            merchant_id = pair.second.second;

            // Same 201/2012 rule for ids taken from the payload, with a different message.
            if (TextUtils.isEmpty(merchant_id) || TextUtils.isEmpty(order_id)) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setUserId(user_id);
                if (unfinishedPurchase != null) {
                    orderInfo.setProductId(unfinishedPurchase.getSku());
                }
                PipoError payError = new PipoError();
                payError.withErrorCode(201);
                payError.withDetailErrorCode(2012);
                payError.withMessage("execute un finished order failed because order info from purchase is null");
                payCallbacks.notifyPayCallback(payError, orderInfo);
                return;
            }
        }

        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: build payload for execute unfinished order success,then will start ExtraUploadTokenState,orderId is:" +
                order_id + ", merchantId is :" + merchant_id + ", userId is:" +
                user_id);
        PipoRequest pipoRequest = new PipoRequest()
                .setMerchantId(TextUtils.isEmpty(merchant_id)?
                        getPreviousMerchantId() : merchant_id)
                .setSubscription(isSubscription);
        // Built with the purchase and its details. The monitor is attached but not started;
        // startUploadToken starts it.
        PayOrder order = new PayOrder(pipoRequest , PayType.EXTRA_TOKEN);
        order.setProductId(unfinishedPurchase.getSku());
        order.setOrderId(order_id);
        order.setUserId(user_id);
        order.setPurchase(unfinishedPurchase).setSkuDetails(skuDetails);

        PayMonitor payMonitor = new PayMonitor(order.getProductId(), order.getOrderId(), pipoRequest.isSubscription(), PayType.EXTRA_TOKEN);
        order.setPipoPayMonitor(payMonitor);
        // A subscription is first checked with the pay server. Success only clears its sku from
        // the unfinished set, with no upload and no pay-start event. Failure falls through to the
        // upload. One-time purchases upload directly.
        if (isSubscription) {
            new OrderStateQuery(order.getProductId(), order.getOrderId(), pipoRequest.getMerchantId(), 1, order.getUserId(), PayType.EXTRA_TOKEN).queryOrderState(new PipoCallback<OrderStateResult>() {
                @Override
                public void onSuccess(OrderStateResult pipoResult) {
                    PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query order state for extraUploadToken callback , order state is success " +
                            ",need not uploadtoken and remove " + unfinishedPurchase.getSku() + " from mUnfinishedProductIds");
                    PayEventTracker.getInstance().onSuccessCancelExtraUploadTokenEvent(order, unfinishedPurchase);
                    unfinishedProductIds.remove(unfinishedPurchase.getSku());
                }

                @Override
                public void onFailed(PipoError pipoError) {
                    PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query order state for extraUploadToken callback , order state is failed" +
                            " ," + "so extra upload token");
                    PayEventTracker.getInstance().onFailedCancelExtraUploadTokenEvent(order, unfinishedPurchase, pipoError);
                    startUploadToken(order);
                }
            });
        } else {
            startUploadToken(order);
        }
    }

    /**
     * Marks the product unfinished first, so a newPay for it during upload consults the store.
     * Then it starts the monitor and the event, runs the upload state, and tracks the order.
     */
    private void startUploadToken(PayOrder order) {
        unfinishedProductIds.add(order.getProductId());
        if (order.getPipoPayMonitor() != null) {
            order.getPipoPayMonitor().beginMonitorPay();
        }
        PayEventTracker.getInstance().onStartPayEvent(order);
        new UploadTokenState(this,  pipoState, payCallbacks, config.mEventListener).execute(order);
        pendingOrders.add(order);
    }

    /**
     * Uses the merchant id of the first pending order; returns "" when there are none or that
     * order has no request.
     */
    private String getPreviousMerchantId() {
        String previousMerchantID = "";
        if (!pendingOrders.isEmpty()) {
            PayOrder order = pendingOrders.get(0);
            PipoRequest pipoRequest = order.getPipoRequest();
            if (pipoRequest != null) {
                previousMerchantID = pipoRequest.getMerchantId();
            }
        }
        return previousMerchantID;
    }

    /**
     * 获取一个上下文对象，未初始化配置时返回当前支付的activity
     */
    public Context getContext() {
        // Once configured, this returns the application context, which does not depend on any
        // activity; before that it returns the last payment activity, which may be null.
        return config != null? config.mApplication.getApplicationContext() : activity;
    }

    /**
     * Cancels and forgets every pending order, resets the global monitor and HTTP client, and
     * destroys the billing client, so that a later initOnApplication starts afresh. payCallbacks
     * and billingClient are used without checks, so init must have run first.
     */
    public void release() {
        activity = null;
        for (PayOrder payOrder : pendingOrders) {
            payOrder.cancel();
        }
        pendingOrders.clear();
        payCallbacks.release();
        PipoMonitor.setPipoMonitor(null);
        PipoHttp.setPipoHttpClient(new DefaultPipoHttpClient());
        billingClient.destroy();
        initialized.set(false);
    }

    /**
     * Removing an entry makes the next startPreregisterPay for that sku query the store again.
     */
    public void removePreRegister(String productId){
        preregisterPurchases.remove(productId);
    }


    /**
     * Receives the purchase lists from the wrapper and from the query after each new payment. A
     * null result or list is ignored, and a failed or empty query is only logged. Each purchase in
     * state 1 with a store order id or a payload is resumed through executeUnfinishedOrder.
     * Purchases with neither are reward purchases and are skipped here.
     */
    private PurchasesListener purchasesListener = new PurchasesListener() {
        @Override
        public void onQueryFinished(BillingResult result, List<Purchase> purchases) {
            if (result == null || purchases == null) {
                return;
            }

            if (result.getResultCode() != 0) {
                PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: query history purchase failed, error: " + result.getResultMessage());
            } else {
                if (purchases.isEmpty()) {
                    PipoLog.e(PIPO_PAY_TAG, "PipoPayManger: query history purchase finished, item is empty.");
                } else {
                    PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: query history purchase finished, item count: " + purchases.size());
                    for (Purchase purchase_item : purchases) {
                        PipoLog.i(PIPO_PAY_TAG, "PipoPayManger: deal with the unfinished order : purchase :" + purchase_item + ", isSubscription:" + purchase_item.isSubscription() + ", isAcknowledged:" + purchase_item.isAcknowledged() + ", purchase state:" + purchase_item.getPurchaseState());
                        if (purchase_item.getPurchaseState() == 1) {
                            String gpOrderId = purchase_item.getGpOrderId();
                            String developerPayload = purchase_item.getDeveloperPayload();
                            if (TextUtils.isEmpty(gpOrderId) && TextUtils.isEmpty(developerPayload)) {
                                //探针购买
                                continue;
                            } else {
                                //有未完成订单
                                executeUnfinishedOrder(purchase_item);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Used only for the first connect from initOnApplication. Reconnects from the public methods
     * pass their own callbacks, so they never re-send the init result.
     */
    private SetupCallback setupCallback = new SetupCallback() {
        @Override
        public void onSetUpSuccess() {
            super.onSetUpSuccess();
            if (payCallbacks != null) {
                payCallbacks.notifyInitCallback(new PipoError(0, 0, "init success"));
            }
        };

        @Override
        public void onSetUpFailed(BillingResult result) {
            super.onSetUpFailed(result);
            if (payCallbacks != null) {
                // Failure reports 401/4012 with the billing response code and message embedded in
                // the text.
                payCallbacks.notifyInitCallback(new PipoError(401, 4012, "google response code is: " +
                        result.getResultCode() + " message is : " + result.getResultMessage()));
            }
        };
    };
}
