/*
 * Holds one purchasable product as decoded by Gson, with each field bound to a snake_case JSON key
 * through @SerializedName. Getters expose the stored values. The fluent setters return the same
 * instance so calls can be chained. isSubscription classifies the product by comparing the
 * goods_type value with SUBSCRIPTION.
 */
package com.bytedance.ttgame.channel.pay.model;

import com.google.gson.annotations.SerializedName;

public class Product {
    /**
     * goods_type value that marks a subscription. isSubscription treats every other value as a
     * non-subscription product.
     */
    public static final int SUBSCRIPTION = 3;

    /**
     * Keys missing from the JSON leave the int and long fields at 0 and the string fields at null.
     */
    @SerializedName("aid")
    private int aid;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("currency_type")
    private String currentcyType;
    @SerializedName("price")
    private long price;
    @SerializedName("price_desc")
    private String priceDesc;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("goods_type")
    private int type;

    public int getAid() {
        return aid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentcyType() {
        return currentcyType;
    }

    public long getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when type equals 3. A missing goods_type decodes to 0, so such a product reads as
     * not a subscription.
     */
    public boolean isSubscription() {
        return type == SUBSCRIPTION;
    }

    /**
     * Returns this so setters can be chained, for example new Product().setAid(1).setPrice(100).
     */
    public Product setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public Product setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public Product setCurrentcyType(String currentcyType) {
        this.currentcyType = currentcyType;
        return this;
    }

    public Product setPrice(long price) {
        this.price = price;
        return this;
    }

    public Product setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
        return this;
    }

    public Product setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public Product setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public Product setType(int type) {
        this.type = type;
        return this;
    }

    public Product setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
