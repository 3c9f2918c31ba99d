/*
 * Handles the synchronous setClipboardData call, copying the given content to the system clipboard
 * with the caller's activity as context. Privilege is checked through the dispatcher handed to the
 * constructor, WebViewJsBridge by default.
 */
package app.main;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.sdk.module.utils.ClipboardUtils;

import app.base.CallerContext;
import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import core.base.BridgeContext;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardBridge extends BaseBridgeHandler {

    private static final String TAG = "ch";

    public ClipboardBridge() {
        this(WebViewJsBridge.INSTANCE);
    }

    protected ClipboardBridge(@NotNull BridgeDispatcher bridgeDispatcher) {
        super(bridgeDispatcher);
    }


    @BridgeMethod(
            value = "setClipboardData",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult setClipboardDataBridge(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "content") String content, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.info("setClipboardDataBridge", "content: " + content);
        // Code ends up 1 only when the copy call returns normally; an absent activity, empty
        // content or a RuntimeException leaves 0, and the call still reports success, so callers
        // must read code.
        int code = 0;
        if (!dispatcher.checkPrivilege(bridgeContext)) {
            // Only a failed privilege check yields a failed result.
            return BridgeResults.failedResult("noPrivilege");
        }
        JSONObject result = new JSONObject();
        try {
            Activity activity = bridgeContext.getActivity();
            if (activity == null || TextUtils.isEmpty(content)) {
                code = 0;
            } else {
                ClipboardUtils.INSTANCE.setText(activity, "", content);
                code = 1;
            }
        } catch (RuntimeException e1) {
            code = 0;
        }
        try {
            // A JSONException here is printed and the result goes back without a code field.
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.success(result, "success");

    }
}
