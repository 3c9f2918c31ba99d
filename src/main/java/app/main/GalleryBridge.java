/*
 * Declares the public, synchronous gallery bridge method for subclasses to implement; it receives
 * the caller's context and all call parameters as one JSON object.
 */
package app.main;

import app.base.CallerContext;
import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import core.base.BridgeContext;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class GalleryBridge {

    @BridgeMethod(
            value = "gallery",
            privilege = "public",
            sync = "SYNC"
    )
    @NotNull
    public abstract BridgeResult gallery(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params);

}
