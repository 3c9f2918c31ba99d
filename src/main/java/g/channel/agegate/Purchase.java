/*
 * Wraps the billing library's purchase, with each getter delegating to it. It also adds a
 * subscription flag that is set when the wrapper is built.
 */
package g.channel.agegate;

/** A purchase the store holds for the account, as the pay states use it. */
public class Purchase {
    private final com.android.billingclient.api.Purchase purchase;
    private final boolean subscription;

    /**
     * Package-private, so only code in this package wraps store purchases.
     */
    Purchase(com.android.billingclient.api.Purchase purchase, boolean subscription) {
        this.purchase = purchase;
        this.subscription = subscription;
    }

    public String getSku() {
        return purchase.getSku();
    }

    /** The store's order id; empty for a pre-registration reward. */
    public String getGpOrderId() {
        return purchase.getOrderId();
    }

    public String getDeveloperPayload() {
        return purchase.getDeveloperPayload();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }

    /** 1 is purchased. */
    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }

    @Override
    public String toString() {
        // Leaves out the token, receipt and signature; QueryOrderState prints this form when a
        // consume fails.
        return "Purchase{sku='" + getSku() + "', gpOrderId='" + getGpOrderId() + "', subscription=" + subscription + '}';
    }
}
