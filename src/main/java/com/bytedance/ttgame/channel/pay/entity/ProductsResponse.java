/*
 * Gson fills the fields from the annotated keys; isSuccess holds only for code 0, which is also
 * what a body without a code key leaves.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.channel.pay.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The game server's product catalog for the channel. */
public class ProductsResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("products")
    public List<Product> products;

    public boolean isSuccess() {
        return code == 0;
    }
}
