package app.main;

import core.base.BridgeContext;
import app.base.BridgeContextParam;
import app.base.BridgeMethod;

/**
 * Page visibility and state hooks registered by name. Each handler takes no action.
 */
public class PageLifecycleCallbacks {

    @BridgeMethod(value = "onPageStateChange")
    public void onPageStateChange(@BridgeContextParam BridgeContext context) {
    }

    @BridgeMethod(value = "onPageVisible")
    public void onPageVisible(@BridgeContextParam BridgeContext context) {

    }

    @BridgeMethod(value = "onPageInvisible")
    public void onPageInvisible(@BridgeContextParam BridgeContext context) {

    }

}
