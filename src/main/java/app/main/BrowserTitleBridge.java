/*
 * Implements the setTitle bridge call by passing the title to the inherited jsCallback and
 * reporting through the context's callback: no reply at all for a null context, noPrivilege when
 * the WebViewJsBridge check fails, and an error result when jsCallback is null.
 */
package app.main;

import app.base.BridgeResult;
import core.base.BridgeContext;

import org.json.JSONObject;

public abstract class BrowserTitleBridge extends BrowserBridgeBase {
    @Override
    public void setTitle(BridgeContext bridgeContext, String title) {
        if(bridgeContext == null) {
            return;
        }
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            bridgeContext.callback(BridgeResult.Companion.noPrivilege());
            return;
        }

        BridgeResult res;
        if (jsCallback != null) {
            jsCallback.setTitle(title);
            res = BridgeResult.Companion.success(new JSONObject(), "success");
        } else {
            res = BridgeResult.Companion.error("BrowserJsCallback is null", new JSONObject());
        }

        bridgeContext.callback(res);
    }
}
