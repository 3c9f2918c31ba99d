package app.main;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.CallerContext;
import core.base.BridgeContext;

/**
 * Bridge methods that act on the browser screen through its {@link BrowserJsCallback}, which the
 * screen sets when it registers the module for its page.
 */
public abstract class BrowserBridgeBase {
    protected BrowserJsCallback jsCallback;

    @BridgeMethod(value = "setTitle")
    public abstract void setTitle(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "title") String title);
}
