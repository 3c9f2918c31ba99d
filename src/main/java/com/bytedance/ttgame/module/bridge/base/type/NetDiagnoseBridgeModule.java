package com.bytedance.ttgame.module.bridge.base.type;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import app.main.BridgeMethodNames;
import app.main.DownloadSpeedTest;
import app.main.PingData;
import app.main.WebViewJsBridge;
import core.base.BridgeContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network diagnosis bridge calls, registered by app.main.BridgeModuleRegistry only when the
 * netdiagnose module's INetDiagnoseService is present. getInfo answers at once; the others run
 * off the main thread and send their result to the page as a network.on*Result event.
 */
public class NetDiagnoseBridgeModule {

    private static INetDiagnoseService service() {
        return ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
    }

    /** The device's address, and the gateway and DNS servers of its Wi-Fi network ("" when none). */
    @BridgeMethod(value = "getInfo", privilege = "public", sync = "SYNC")
    public BridgeResult getInfo(@CallerContext BridgeContext bridgeContext) {
        Activity activity = bridgeContext.getActivity();
        Context context = activity != null ? activity : SdkCoreData.getInstance().getAppContext();
        DhcpInfo dhcp = service().getDhcpInfo(context);
        try {
            JSONObject info = new JSONObject()
                    .put("ip", service().getIPAddress(context).getIpv4Address())
                    .put("gateway", DownloadSpeedTest.Companion.intToIpString(dhcp == null ? null : dhcp.gateway))
                    .put("dns1", DownloadSpeedTest.Companion.intToIpString(dhcp == null ? null : dhcp.dns1))
                    .put("dns2", DownloadSpeedTest.Companion.intToIpString(dhcp == null ? null : dhcp.dns2));
            return BridgeResult.Companion.success(info, "success");
        } catch (JSONException e) {
            return BridgeResult.Companion.error(e.toString(), new JSONObject());
        }
    }

    /** Answers {code:1, ipv4:[..], ipv6:[..]}, or {code:0, message} when the name does not resolve. */
    @BridgeMethod(value = "resolveHostName")
    public void resolveHostName(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "hostName") String hostName) {
        run(bridgeContext, BridgeMethodNames.NetworkMethods.ON_RESOLVE_HOST_NAME_RESULT, () -> {
            JSONArray ipv4 = new JSONArray();
            JSONArray ipv6 = new JSONArray();
            for (String address : service().resolveHostName(hostName)) {
                if (DownloadSpeedTest.Companion.containsColon(address)) {
                    ipv6.put(address);
                } else if (DownloadSpeedTest.Companion.containsDot(address)) {
                    ipv4.put(address);
                }
            }
            return new JSONObject().put("hostName", hostName).put("ipv4", ipv4).put("ipv6", ipv6);
        });
    }

    /** Answers {code:1, pings:[{delay, error}]}: delay -1 and the error for a ping with no answer. */
    @BridgeMethod(value = "pingMethod")
    public void pingMethod(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "hostName") String hostName, @BridgeParam(value = "count") int count) {
        run(bridgeContext, BridgeMethodNames.NetworkMethods.ON_PING_RESULT, () -> {
            JSONArray pings = new JSONArray();
            for (PingData ping : service().ping(hostName, count)) {
                pings.put(new JSONObject().put("delay", ping.getDelay()).put("error", ping.getError()));
            }
            return new JSONObject().put("hostName", hostName).put("pings", pings);
        });
    }

    /** Answers {code:1, speed} in bytes a second, or {code:0, message} when the download fails. */
    @BridgeMethod(value = "downloadSpeed")
    public void downloadSpeedTest(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "fileUrl") String fileUrl) {
        Activity activity = bridgeContext.getActivity();
        Context context = activity != null ? activity : SdkCoreData.getInstance().getAppContext();
        run(bridgeContext, BridgeMethodNames.NetworkMethods.ON_DOWNLOAD_SPEED_RESULT,
                () -> new JSONObject().put("fileUrl", fileUrl).put("speed", service().downloadSpeed(context, fileUrl)));
    }

    private interface Diagnosis {
        JSONObject run() throws Exception;
    }

    /** A protected call: a page off the whitelist gets noPrivilege and nothing runs. */
    private static void run(BridgeContext bridgeContext, String resultEvent, Diagnosis diagnosis) {
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            bridgeContext.sendResult(BridgeResult.Companion.noPrivilege());
            return;
        }
        AppExecutors.getInstance().networkIO().execute(() -> {
            JSONObject result;
            try {
                result = diagnosis.run().put("code", 1);
            } catch (Exception e) {
                result = new JSONObject();
                try {
                    result.put("code", 0).put("message", String.valueOf(e));
                } catch (JSONException ignored) {
                    // put with a string key and value does not fail
                }
            }
            WebViewJsBridge.INSTANCE.handleCall(bridgeContext, resultEvent, result);
        });
    }
}
