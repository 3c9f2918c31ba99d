/*
 * Handles the JS bridge calls that drive the browser screen: closing it, toggling or enabling its
 * nav and title bars, setting orientation, and opening a URL in-app, in an external browser or in
 * an editor. Each public method logs, checks privilege through WebViewJsBridge and returns
 * noPrivilege on failure, then passes the caller's activity and parameters to a private helper
 * that forwards to the BrowserCallback. Helpers act only when the context is an Activity that is
 * not finishing and the callback is still reachable. Except for close, replies carry code 1
 * whether or not the helper acted.
 */
package app.main;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.webview.WebViewService;

import app.base.CallerContext;
import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import core.base.BridgeContext;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBridge {
    /**
     * Held weakly so this bridge does not keep the browser screen alive; once it is collected,
     * get() returns null and the helpers skip the call.
     */
    private WeakReference<BrowserCallback> viewRef;

    public ViewBridge(BrowserCallback browserCallback) {
        viewRef = new WeakReference<>(browserCallback);
    }

    /**
     * A non-Activity context, such as an application context, or a null one makes this a no-op, as
     * does a finishing activity, so no nav-bar change is requested for a screen already closing.
     */
    private void showNavBarFor(Context context){
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.showNavBar();
        }
    }

    /**
     * The orientation value is forwarded as given, or as the empty string when the key is absent;
     * what the string means is up to the callback.
     */
    private void setOrientationFor(Context context, JSONObject params){
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.setOrientation(params.optString("orientation", ""));
        }
    }

    /**
     * Unlike the other helpers this one does not test the callback for null; a collected callback
     * throws a NullPointerException that the catch swallows, so the call does nothing. Missing url
     * or title keys arrive as empty strings.
     */
    private void openUrlFor(JSONObject params,Context context){
        try {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (null == activity) {
                return;
            }
            BrowserCallback browserCallback = viewRef.get();
            if (!activity.isFinishing()) {
                browserCallback.openPage(params.optString("url"), params.optString("title"));
            }

        } catch (Exception e) {
        }

    }

    /**
     * Returns true whenever the activity was live, whether or not it was finished here, and false
     * for a null or already finishing activity. The callback gets the first say: if onClose
     * returns true the activity is left open for it to handle; if the callback is gone or returns
     * false, finish() is called.
     */
    private boolean closeActivity(Activity activity) {
        if (null == activity) {
            return false;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (!activity.isFinishing()) {
            if (browserCallback == null || !browserCallback.onClose()) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Takes no parameters; the nav bar is hidden through the callback under the same Activity,
     * finishing and callback checks as the other helpers.
     */
    private void hideNavBarFor(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.hideNavBar();
        }
    }

    /**
     * Forwards only the url value, the empty string when absent; the callback decides how the
     * external browser is launched.
     */
    private void openOutBrowserFor(Context context,JSONObject params){

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.openOutBrowser(params.optString("url"));
        }
    }

    /**
     * enable defaults to true, and optBoolean also accepts the strings true and false, so {} and
     * {"enable":"TRUE"} enable the title bar, {"enable":"false"} disables it, and {"enable":0}
     * falls back to true.
     */
    private void enableTitleBarFor(Context context , JSONObject params) {

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.setTitleBarEnabled(params.optBoolean("enable", true));
        }
    }

    /**
     * Reads enable the same way as the title-bar helper, so an absent or unparsable value enables
     * the nav bar.
     */
    private void enableNavBarFor(Context context, JSONObject params) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.setNavBarEnabled(params.optBoolean("enable", true));
        }
    }

    /**
     * Passes the url value, empty when absent, to the callback's editor.
     */
    private void showEditorFor(Context context, JSONObject params) {

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            return;
        }
        BrowserCallback browserCallback = viewRef.get();
        if (browserCallback != null && !activity.isFinishing()) {
            browserCallback.openEditor(params.optString("url"));
        }
    }

    /**
     * The only handler whose reply depends on the helper: success when closeActivity found a live
     * activity, otherwise an error, which the message labels context is null even when the
     * activity was merely finishing.
     */
    @BridgeMethod(
            value = "close",
            privilege = "public",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult close(@CallerContext BridgeContext bridgeContext) {
        WebViewService.logUtil.info("close", "close");
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        if (closeActivity(bridgeContext.getActivity())) {
            return BridgeResult.Companion.success(new JSONObject(), "success");
        } else {
            return BridgeResult.Companion.error("context is null", new JSONObject());
        }
    }

    /**
     * Maps the JS name view.enableNavBar; the reply is success with code 1 even when the helper
     * skipped the change.
     */
    @BridgeMethod(
            value = "view.enableNavBar",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult enableNavBar(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.debug("enableNavBar", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        enableNavBarFor(bridgeContext.getActivity(), params);
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Mirrors enableNavBar for the title bar; the full params object reaches the helper, which
     * reads only enable.
     */
    @BridgeMethod(
            value = "view.enableTitleBar",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult enableTitleBar(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {


        WebViewService.logUtil.debug("enableTitleBar", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        enableTitleBarFor(bridgeContext.getActivity(), params);
        JSONObject obj = new JSONObject();
        try {

            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Answers view.setNavBarInvisible; params are only logged, since hiding needs no arguments.
     */
    @BridgeMethod(
            value = "view.setNavBarInvisible",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult hideNavBar(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.debug("hideNavBar", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        hideNavBarFor(bridgeContext.getActivity());

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Opens url with title in the in-app browser via openPage; success is reported even when
     * openUrlFor silently did nothing.
     */
    @BridgeMethod(
            value = "open",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult open(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.info("open", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        openUrlFor(params,bridgeContext.getActivity());

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Answers view.openByOutBrowser by forwarding url to the callback's external-browser handler.
     */
    @BridgeMethod(
            value = "view.openByOutBrowser",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult openUrlByOutBrowser(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.info("openUrlByOutBrowser", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        openOutBrowserFor(bridgeContext.getActivity(),params);

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Forwards the orientation key; no check is made here on which values the callback accepts.
     */
    @BridgeMethod(
            value = "view.setOrientation",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult setOrientation(@CallerContext BridgeContext bridgeContext , @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.info("setOrientation", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        setOrientationFor(bridgeContext.getActivity(), params);

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Answers view.showEditor, passing url to the callback's editor.
     */
    @BridgeMethod(
            value = "view.showEditor",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult showEditor(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.debug("showEditor", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        showEditorFor(bridgeContext.getActivity(), params);

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.success(obj, "success");
    }

    /**
     * Counterpart of hideNavBar for view.setNavBarVisible; params are only logged.
     */
    @BridgeMethod(
            value = "view.setNavBarVisible",
            privilege = "protected",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult showNavBar(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.debug("showNavBar", String.valueOf(params));
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            return BridgeResult.Companion.noPrivilege();
        }

        showNavBarFor(bridgeContext.getActivity());


        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BridgeResult.Companion.success(obj, "success");
    }
}
