/*
 * Holds account and pay settings that Gson binds from the "account" and "pay" JSON keys.
 */
package com.bytedance.ttgame.channel

import com.bytedance.ttgame.module.pay.api.PayConfig
import com.google.gson.annotations.SerializedName

data class ToutiaoConfig(@SerializedName("account") val account: AccountConfig,
                         @SerializedName("pay") val pay: PayConfig)
