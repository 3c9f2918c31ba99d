package com.bytedance.ttgame.module.bridge.base.type;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import core.base.BridgeContext;

import org.json.JSONObject;

/**
 * The "share" bridge call, registered by app.main.BridgeModuleRegistry only when the share
 * module's IShareService is present. The call reaches that service once it is part of the tree;
 * until then it answers an error.
 */
public class ShareBridgeModule {

    @BridgeMethod(value = "share")
    public void share(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        bridgeContext.sendResult(BridgeResult.Companion.createErrorResult("share service not available", new JSONObject()));
    }
}
