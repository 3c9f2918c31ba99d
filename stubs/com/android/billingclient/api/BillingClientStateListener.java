// Stand-in for Google Play Billing's BillingClientStateListener: the outcome of a connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
}
