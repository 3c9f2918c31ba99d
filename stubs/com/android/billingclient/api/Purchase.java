// Stand-in for Google Play Billing's Purchase: one purchase the stand-in store holds for the
// account. The stand-in cannot sign as Google does, so its signature is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String sku;
    private final String type;
    private final String orderId;
    private final String purchaseToken;
    private final String developerPayload;
    private final long purchaseTime = System.currentTimeMillis();
    private volatile boolean acknowledged;

    Purchase(String sku, String type, String orderId, String purchaseToken, String developerPayload) {
        this.sku = sku;
        this.type = type;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload == null ? "" : developerPayload;
    }

    String getType() {
        return type;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * This always gives PURCHASED. The library's purchases can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0).put("purchaseToken", purchaseToken)
                    .put("developerPayload", developerPayload).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
