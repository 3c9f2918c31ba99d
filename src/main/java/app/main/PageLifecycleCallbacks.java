/*
 * Registers bridge handlers for page state change, page visible and page invisible calls. Each
 * handler accepts the caller context and does nothing.
 */
package app.main;

import core.base.BridgeContext;
import app.base.CallerContext;
import app.base.BridgeMethod;

public class PageLifecycleCallbacks {

    @BridgeMethod(value = "onPageStateChange")
    public void onPageStateChange(@CallerContext BridgeContext context) {
    }

    @BridgeMethod(value = "onPageVisible")
    public void onPageVisible(@CallerContext BridgeContext context) {

    }

    @BridgeMethod(value = "onPageInvisible")
    public void onPageInvisible(@CallerContext BridgeContext context) {

    }

}
