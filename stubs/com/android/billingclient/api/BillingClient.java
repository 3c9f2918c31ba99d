// Stand-in for Google Play Billing's BillingClient (com.android.billingclient, an AAR on Google's
// Maven, not reachable here). It keeps a small store in the process: a product catalog and the
// purchases this account holds. It answers unpaid: a purchase flow ends as a user cancel and takes
// no money. Only a test may switch it to paid (setPaid), and may give the account a
// pre-registration reward (addPreregisterReward). Every answer comes on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The store's catalog, by sku. */
    private static final Map<String, SkuDetails> CATALOG = new LinkedHashMap<>();
    /** The purchases the account holds: in-app ones until consumed, subscriptions while they run. */
    private static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean paid;

    static {
        addProduct(new SkuDetails("gems_60", SkuType.INAPP, "$0.99", 990000L, "USD"));
        addProduct(new SkuDetails("gems_300", SkuType.INAPP, "$4.99", 4990000L, "USD"));
        addProduct(new SkuDetails("vip_month", SkuType.SUBS, "$9.99", 9990000L, "USD"));
    }

    private static void addProduct(SkuDetails details) {
        CATALOG.put(details.getSku(), details);
    }

    /** For tests only: with true, purchase flows complete as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: the account gets a pre-registration reward for sku (no order id, no payload). */
    public static void addPreregisterReward(String sku) {
        SkuDetails details = CATALOG.get(sku);
        OWNED.add(new Purchase(sku, details == null ? SkuType.INAPP : details.getType(), "",
                UUID.randomUUID().toString(), ""));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The library's build() throws when no listener was set or when enablePendingPurchases was
         * not called. This one builds either way, and enablePendingPurchases does nothing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This always succeeds, and isReady is true as soon as it returns. The library binds to the
     * Play Store service first and can report a setup error.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = CATALOG.get(sku);
            if (details != null && details.getType().equals(skuType)) {
                found.add(details);
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getType().equals(skuType)) {
                    found.add(purchase);
                }
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Opens the purchase sheet; its outcome reaches the PurchasesUpdatedListener. Unpaid, the user
     * leaves the sheet without buying.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails details = params.getSkuDetails();
        if (activity == null || details == null || !CATALOG.containsKey(details.getSku())) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        if (SkuType.INAPP.equals(details.getType()) && find(details.getSku()) != null) {
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        }
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
        } else {
            Purchase purchase = new Purchase(details.getSku(), details.getType(),
                    "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), params.getDeveloperPayload());
            OWNED.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * This works without a connection. The library instead answers SERVICE_DISCONNECTED when the
     * client is not ready.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        Purchase purchase = findByToken(purchaseToken);
        if (purchase != null) {
            OWNED.remove(purchase);
        }
        BillingResult result = purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> responseListener.onConsumeResponse(result, purchaseToken));
    }

    /**
     * As with consume, no connection is needed here, unlike the library.
     */
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findByToken(purchaseToken);
        if (purchase != null) {
            purchase.acknowledge();
        }
        BillingResult result = purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "service disconnected");
    }

    private static Purchase find(String sku) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static Purchase findByToken(String token) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }
}
