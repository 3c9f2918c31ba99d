/*
 * Sets up the JS bridge and keeps the domain whitelist that gates it. init applies a bridge
 * config, registers bridge modules and plugins, and then fetches the whitelist from the SDK server
 * asynchronously. A successful response replaces DomainWhitelist.whiteList and persists it to
 * shared preferences, and hasWhiteList falls back to that stored copy. Failed fetches are logged
 * and, except during init, reported to both monitoring managers. URL checks and message delivery
 * pass straight through to JsBridgeDispatcher and DomainWhitelist.
 */
package com.bytedance.ttgame.module.bridge.base

import android.webkit.WebView

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.bridge.model.WhiteListInfo
import com.bytedance.ttgame.module.webview.WebViewService
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import core.base.JsBridgeConfig
import core.base.JsBridgeDispatcher
import core.base.JsBridgeSdk
import core.base.ResponseCallback
import core.base.ApiResponse
import core.base.SharedPrefUtil

import app.main.BridgeModuleRegistry
import core.main.BridgePluginsRegistry
import app.main.DomainWhitelist
import app.main.ResultJson
import core.main.WhiteListApi

import org.json.JSONObject

object BridgeService {

    var bsdkUserInfo: BsdkUserInfoContext? = null

    /**
     * Sends the same failure report to both MonitorManager and SdkMonitorManager. Any exception
     * while building it is swallowed so the network callback is never broken by reporting.
     */
    private fun whiteBridgeMonitor(code: Int, msg: String?, status: Int, serviceUrl: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("msg", msg)
            jsonObject.put("status", status)
            jsonObject.put("url", serviceUrl)
            MonitorManager.monitorEvent(
                "white_list_fail", ResultJson.statusJson(code),
                ResultJson.newJson(), ResultJson.wrapExtra(jsonObject)
            )
            SdkMonitorManager.monitorEvent(
                "white_list_fail",
                ResultJson.statusJson(code),
                ResultJson.newJson(),
                ResultJson.wrapExtra(jsonObject)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null url is never handed to the dispatcher and always yields false.
     */
    fun canHandleUrl(url: String?): Boolean {
        url?.let {
            return JsBridgeDispatcher.instance.canHandleUrl(it)
        }
        return false
    }

    fun delegateMessage(webView: WebView, url: String): Boolean {
        return JsBridgeDispatcher.instance.delegateMessage(webView, url)
    }

    /**
     * The request is enqueued, so this returns before the whitelist changes. isInit only decides
     * whether failures are also sent to monitoring.
     */
    fun getWhiteList(isInit: Boolean) {
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)

        // Requires IRetrofitService to be registered with ModuleManager; otherwise the !! throws
        // NullPointerException here.
        val retrofit = retrofitService!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        val whiteListApi: WhiteListApi = retrofit.create(WhiteListApi::class.java)
        val call = whiteListApi.getWhiteList(true, "/gsdk/web/whitelist")
        //log
        WebViewService.logUtil.debug("getWhiteList", "execute getWhitelist")

        call.enqueue(object : ResponseCallback<WhiteListInfo> {
            override fun onResponse(
                call: Call<WhiteListInfo>,
                response: ApiResponse<WhiteListInfo>
            ) {
                if (response.isSuccessful()) {
                    val whiteListInfo = response.body()
                    // A successful response without data returns early, so the previous in-memory
                    // and stored whitelist stay in place.
                    if (whiteListInfo?.data == null) {
                        return
                    }
                    try {
                        // The in-memory list is set before the persisted one, so isSafeDomain sees
                        // the new list even if saving later throws.
                        DomainWhitelist.whiteList = whiteListInfo.data.whiteList
                        val stringBuilder = StringBuilder()
                        for (index in DomainWhitelist.whiteList.indices) {
                            stringBuilder.append(DomainWhitelist.whiteList[index] + ";")
                        }
                        WebViewService.logUtil.info(
                            "getWhiteList",
                            "Whitelist is " + stringBuilder
                        )
                        val whiteList = whiteListInfo.data.whiteList
                        // Stored under the same key that hasWhiteList reads, so a whitelist from
                        // an earlier run still counts after a restart.
                        SharedPrefUtil.saveObject(
                            "bridge_white_list",
                            whiteList,
                            SdkCoreData.getInstance().appContext
                        )
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    WebViewService.logUtil.warn("getWhiteList", "respones: " + response.body())
                    // During init an unsuccessful response is only logged, not reported.
                    if (isInit) {
                        return
                    }
                    try {
                        response.body()?.let {
                            // The body's code is passed as both code and status. Nothing is
                            // reported when the body is null.
                            whiteBridgeMonitor(
                                response.body().code,
                                response.body().message,
                                response.body().code,
                                call.request()?.url()
                            )
                        }
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<WhiteListInfo>, t: Throwable) {
                WebViewService.logUtil.warn("getWhiteList", "exception: " + t.localizedMessage)
                if (!isInit) {
                    // Transport failures use code 1 and status 1; during init they are only
                    // logged.
                    whiteBridgeMonitor(1, t.message, 1, call.request()?.url())
                    return
                }
            }
        })
    }

    /**
     * True if either the in-memory list or the copy stored by getWhiteList exists. It does not
     * check whether the list is empty.
     */
    fun hasWhiteList(): Boolean {

        if (DomainWhitelist.whiteList != null) {
            return true
        }
        val sp = SharedPrefUtil.readObject("bridge_white_list", SdkCoreData.getInstance().appContext)
        if (sp != null) {
            return true
        }
        return false
    }

    fun isSafeDomain(url: String?): Boolean {
        return DomainWhitelist.isSafeDomain(url)
    }

    /**
     * The bridge config is applied before modules and plugins register. A registration exception
     * is only printed and does not stop the whitelist fetch, which passes isInit so its failures
     * are not monitored.
     */
    fun init() {
        val config = JsBridgeConfig.Builder().setDebug(false).setEnabled(true).build()
        JsBridgeSdk.instance.applyConfig(config)
        try {
            //注册bridge module
            BridgeModuleRegistry.getInstance().registerModules()
            //注册bridge plugin
            BridgePluginsRegistry.getInstance().registerPlugins()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getWhiteList(true)
    }
}
