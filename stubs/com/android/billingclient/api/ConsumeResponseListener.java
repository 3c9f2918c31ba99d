// Stand-in for Google Play Billing's ConsumeResponseListener: the answer of a consume.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
