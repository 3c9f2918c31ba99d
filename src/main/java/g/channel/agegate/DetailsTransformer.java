/*
 * Copies each catalog entry's id, display price, currency code and price in micros into a product
 * or a subscription details object, in list order. The two methods differ only in the type they
 * build.
 */
package g.channel.agegate;

import java.util.ArrayList;
import java.util.List;

/** Turns the store's catalog entries into product or subscription details; null gives an empty list. */
public final class DetailsTransformer {
    private DetailsTransformer() {
    }

    public static List<ProductDetails> transform(List<SkuDetails> skuDetailsList) {
        List<ProductDetails> result = new ArrayList<>();
        // A null list and an empty list both give a new empty list, never null, so callers can
        // pass the result on unchecked.
        if (skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                result.add(new ProductDetails(details.getSku(), details.getPrice(), details.getPriceCurrencyCode(),
                        details.getPriceAmountMicros()));
            }
        }
        return result;
    }

    public static List<SubscriptionDetails> transformSubscription(List<SkuDetails> skuDetailsList) {
        List<SubscriptionDetails> result = new ArrayList<>();
        if (skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                result.add(new SubscriptionDetails(details.getSku(), details.getPrice(),
                        details.getPriceCurrencyCode(), details.getPriceAmountMicros()));
            }
        }
        return result;
    }
}
