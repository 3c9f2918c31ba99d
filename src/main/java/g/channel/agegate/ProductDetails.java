/*
 * An immutable value of a one-time product's store listing. The price string is for display, while
 * the amount is in micros, a million per unit: a price of 1.99 is 1990000.
 */
package g.channel.agegate;

/** A one-time product as the store sells it. */
public class ProductDetails {
    private final String productId;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public ProductDetails(String productId, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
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
