package com.bytedance.ttgame.module.pay.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The "pay" section of config.json's "channel" config, read with Gson. iapKey is the store's
 * public key for the game's in-app products.
 */
@Keep
public class PayConfig {
    @SerializedName("iap_key")
    private String iapKey;

    public String getIapKey() {
        return iapKey;
    }
}
