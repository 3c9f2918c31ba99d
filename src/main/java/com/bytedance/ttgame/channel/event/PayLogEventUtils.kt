/*
 * Turns each payment stage into a named analytics event sent through the SDK core logger. Each
 * stage function adds its own fields to the caller's extra JSON. The three-argument sendPayLog
 * then adds the role, server, amount, currency, product and VIP fields and sends the event.
 * Simulator events send extra unchanged. The caller's extra object is changed in place, so reusing
 * it carries earlier fields forward.
 */
@file:JvmName("PayLogEventUtils")

package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import org.json.JSONObject

/**
 * JvmOverloads gives Java callers a form without extra, which then starts from a new empty object.
 */
@JvmOverloads
fun payStartCreateOrder(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    sendPayLog("start_create_order", payInfo, extra)
}

@JvmOverloads
fun payCall(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    sendPayLog("purchase_call", payInfo, extra)
}

fun payCreateOrder(payInfo: RocketPayInfo, extra: JSONObject) {
    sendPayLog("create_order", payInfo, extra)
}

fun payCreateOrderFail(payInfo: RocketPayInfo, extra: JSONObject) {
    sendPayLog("create_order_fail", payInfo, extra)
}

fun payStart(payInfo: RocketPayInfo, extra: JSONObject) {
    // In the CN flavor, start, success and failure events are marked with growth_deepevent set to
    // 1.
    if (isCnFlavor()){
        extra.put("growth_deepevent",1)
    }
    sendPayLog("start_purchase", payInfo, extra)
}

fun paySuccess(payInfo: RocketPayInfo, extra: JSONObject) {
    if (isCnFlavor()){
        extra.put("growth_deepevent",1)
    }
    // Success events always report error code "0" and an empty message, along with the payment's
    // duration.
    extra.put("error_code", "0")
    extra.put("error_msg", "")
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_success", payInfo, extra)
}

fun payFailed(payInfo: RocketPayInfo, extra: JSONObject) {
    if (isCnFlavor()){
        extra.put("growth_deepevent",1)
    }
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_fail", payInfo, extra)
}

fun simulatorCall(extra: JSONObject = JSONObject()) {
    sendPayLog("simulator_call", extra)
}

fun simulatorResult(extra: JSONObject) {
    sendPayLog("simulator_result", extra)
}

// private
private fun sendPayLog(eventKey: String, payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    extra.put("role_id", payInfo.roleId)
    extra.put("server_id", payInfo.serverId)
    extra.put("amount", payInfo.amount)
    extra.put("currency", payInfo.currency)
    extra.put("game_product_id", payInfo.productId)
    // The channel product id is filled from the same productId as the game product id.
    extra.put("channel_product_id", payInfo.productId)
    extra.put("vip_level", payInfo.roleVipLevel)
    SdkCoreData.getInstance().sendLog(eventKey, extra)
}

private fun sendPayLog(eventKey: String, extra: JSONObject = JSONObject()) {
    SdkCoreData.getInstance().sendLog(eventKey, extra)
}
