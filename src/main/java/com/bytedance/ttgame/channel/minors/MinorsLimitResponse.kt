/*
 * Gson model of the minors limit reply. A reply counts as success only with code 0 and the exact
 * message "success".
 */
package com.bytedance.ttgame.channel.minors

import com.google.gson.annotations.SerializedName

data class MinorsLimitResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: String
) {
    fun isSuccess() = code == 0 && message == "success"
}
