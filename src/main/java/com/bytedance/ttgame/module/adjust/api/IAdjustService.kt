/*
 * Declares a service interface, obtainable as an IService, through which callers pass opened URIs,
 * named events with parameters, payment amounts with currency and push tokens, and read back an id
 * string.
 */
package com.bytedance.ttgame.module.adjust.api

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.bytedance.ttgame.framework.module.spi.IService

import org.json.JSONObject

interface IAdjustService : IService {
    fun appWillOpenUrl(uri: Uri, context: Context)
    fun onEventWithAdjust(event: String?, token: String?, params: JSONObject?)
    fun sendAnalyticsEvent(context: Context, event: String, params: Bundle)
    fun sendPayAnalyticsEvent(context: Context, event: String, value: Float, currency: String)
    fun setPushToken(token: String, context: Context)

    fun getAdid(): String
}
