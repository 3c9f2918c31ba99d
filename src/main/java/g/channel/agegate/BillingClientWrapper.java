package g.channel.agegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay library's one connection to the store (Google Play Billing). Purchases made by an open
 * purchase flow go to that flow's listener; purchases the store reports outside a flow go to the
 * listener given at getInstance. Answers come on the main thread.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {
    private static BillingClientWrapper instance;

    private final Application application;
    private final PurchasesListener purchasesListener;
    private final BillingClient billingClient;
    /** The store's public key for the app; purchase signatures go with their tokens to the pay server. */
    private String publicKey;
    private volatile PurchasesListener flowListener;
    private volatile boolean flowSubscription;

    private BillingClientWrapper(Application application, PurchasesListener purchasesListener) {
        this.application = application;
        this.purchasesListener = purchasesListener;
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
    }

    public static synchronized BillingClientWrapper getInstance(Application application, PurchasesListener listener) {
        if (instance == null) {
            instance = new BillingClientWrapper(application, listener);
        }
        return instance;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isServiceConnected() {
        return billingClient.isReady();
    }

    public void init(SetupCallback callback) {
        billingClient.startConnection(result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                callback.onSetUpSuccess();
            } else {
                callback.onSetUpFailed(convert(result));
            }
        });
    }

    /** The purchases the store holds, in-app ones first; a failed half gives its result code. */
    public void queryPurchases(PurchasesListener listener) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inappPurchases) ->
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subsPurchases) -> {
                    List<Purchase> purchases = convert(inappPurchases, false);
                    purchases.addAll(convert(subsPurchases, true));
                    boolean inappOk = inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                    listener.onQueryFinished(convert(inappOk ? subsResult : inappResult), purchases);
                }));
    }

    /** skuType is "inapp" or "subs". */
    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsListener listener) {
        billingClient.querySkuDetailsAsync(skuType, skus, (result, detailsList) -> {
            List<SkuDetails> list = new ArrayList<>();
            if (detailsList != null) {
                for (com.android.billingclient.api.SkuDetails details : detailsList) {
                    list.add(new SkuDetails(details));
                }
            }
            listener.onSkuDetailsResult(convert(result), list);
        });
    }

    /**
     * Opens the store's purchase sheet. When it opened, its outcome reaches listener; otherwise the
     * returned result tells why not.
     */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails, String developerPayload,
                                           PurchasesListener listener) {
        flowListener = listener;
        flowSubscription = BillingClient.SkuType.SUBS.equals(skuDetails.details.getType());
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.details)
                .setDeveloperPayload(developerPayload).build();
        BillingResult result = convert(billingClient.launchBillingFlow(activity, params));
        if (result.getResultCode() != BillingClient.BillingResponseCode.OK) {
            flowListener = null;
        }
        return result;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result,
                                   List<com.android.billingclient.api.Purchase> purchases) {
        PurchasesListener listener = flowListener;
        flowListener = null;
        if (listener != null) {
            listener.onQueryFinished(convert(result), convert(purchases, flowSubscription));
        } else if (purchasesListener != null) {
            purchasesListener.onQueryFinished(convert(result), convert(purchases, false));
        }
    }

    /** Consumes an in-app purchase, or acknowledges a subscription, so the store no longer holds it unfinished. */
    public void finishPurchase(Purchase purchase, ResultListener listener) {
        if (purchase.isSubscription()) {
            billingClient.acknowledgePurchase(purchase.getPurchaseToken(), result -> listener.onResult(convert(result)));
        } else {
            billingClient.consumeAsync(purchase.getPurchaseToken(), (result, token) -> listener.onResult(convert(result)));
        }
    }

    public Context getContext() {
        return application;
    }

    /** Disconnects; the next getInstance makes a new connection. */
    public void destroy() {
        billingClient.endConnection();
        synchronized (BillingClientWrapper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public interface ResultListener {
        void onResult(BillingResult result);
    }

    private static BillingResult convert(com.android.billingclient.api.BillingResult result) {
        return new BillingResult(result.getResponseCode(), result.getDebugMessage());
    }

    private static List<Purchase> convert(List<com.android.billingclient.api.Purchase> purchases, boolean subscription) {
        List<Purchase> list = new ArrayList<>();
        if (purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                list.add(new Purchase(purchase, subscription));
            }
        }
        return list;
    }
}
