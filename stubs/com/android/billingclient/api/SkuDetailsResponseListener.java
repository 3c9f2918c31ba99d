// Stand-in for Google Play Billing's SkuDetailsResponseListener: the answer of a catalog query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
