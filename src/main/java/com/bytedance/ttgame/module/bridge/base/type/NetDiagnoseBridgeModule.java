package com.bytedance.ttgame.module.bridge.base.type;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import core.base.BridgeContext;

import org.json.JSONObject;

/**
 * The network diagnosis bridge calls, registered by app.main.BridgeModuleRegistry only when the
 * netdiagnose module's INetDiagnoseService is present. The calls reach that service once it is
 * part of the tree; until then they answer an error.
 */
public class NetDiagnoseBridgeModule {
    private static final String UNAVAILABLE = "netdiagnose service not available";

    @BridgeMethod(value = "getInfo", privilege = "public", sync = "SYNC")
    public BridgeResult getInfo(@CallerContext BridgeContext bridgeContext) {
        return BridgeResult.Companion.createErrorResult(UNAVAILABLE, new JSONObject());
    }

    @BridgeMethod(value = "resolveHostName")
    public void resolveHostName(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "hostName") String hostName) {
        bridgeContext.sendResult(BridgeResult.Companion.createErrorResult(UNAVAILABLE, new JSONObject()));
    }

    @BridgeMethod(value = "pingMethod")
    public void pingMethod(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "hostName") String hostName, @BridgeParam(value = "count") int count) {
        bridgeContext.sendResult(BridgeResult.Companion.createErrorResult(UNAVAILABLE, new JSONObject()));
    }

    @BridgeMethod(value = "downloadSpeed")
    public void downloadSpeedTest(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "fileUrl") String fileUrl) {
        bridgeContext.sendResult(BridgeResult.Companion.createErrorResult(UNAVAILABLE, new JSONObject()));
    }
}
