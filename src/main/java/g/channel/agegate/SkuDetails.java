package g.channel.agegate;

/** A product of the store's catalog, as the pay states use it. */
public class SkuDetails {
    final com.android.billingclient.api.SkuDetails details;

    SkuDetails(com.android.billingclient.api.SkuDetails details) {
        this.details = details;
    }

    public String getSku() {
        return details.getSku();
    }

    public String getPrice() {
        return details.getPrice();
    }

    public String getPriceCurrencyCode() {
        return details.getPriceCurrencyCode();
    }

    public long getPriceAmountMicros() {
        return details.getPriceAmountMicros();
    }
}
