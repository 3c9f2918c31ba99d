/*
 * An immutable value of a subscription's store listing, shaped like ProductDetails but keyed by
 * sku. The price string is for display, while priceAmountMicros holds the amount times a million,
 * so 4.99 is 4990000.
 */
package g.channel.agegate;

/** A subscription as the store sells it. */
public class SubscriptionDetails {
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public SubscriptionDetails(String sku, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
