package com.bytedance.ttgame.rocketapi.pay;

/** One product as the store sells it here: localized price text, currency and price in micros. */
public class RocketProductInfo {
    private final String productId;
    private final String price;
    private final String currency;
    private final long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
