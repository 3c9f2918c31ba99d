// Stand-in for Google Play Billing's BillingFlowParams: what the purchase sheet sells.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String developerPayload;

    private BillingFlowParams(SkuDetails skuDetails, String developerPayload) {
        this.skuDetails = skuDetails;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getDeveloperPayload() {
        return developerPayload;
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String developerPayload;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /**
         * This builds with null SkuDetails, where the library's builder throws. launchBillingFlow
         * then answers ITEM_UNAVAILABLE.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, developerPayload);
        }
    }
}
