/*
 * Serves web pages app, device and account details, forwards analytics events and reads or
 * registers A/B experiments. getAppInfo checks privilege through the dispatcher and builds its
 * reply with fillCommonParams; sendLogV3 relies on sendEventV3 to hand an event to AppLogNewUtils;
 * the two experiment calls look up IABTestService through ModuleManager on every call. The
 * dispatcher comes from the constructor, WebViewJsBridge by default.
 */
package app.main;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.lib.AppLogNewUtils;

import app.base.CallerContext;
import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import core.base.BridgeContext;
import app.base.AppInfoUtils;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoBridge extends BaseBridgeHandler{

    private static final String TAG = "cg";

    public GameInfoBridge() {
        this(WebViewJsBridge.INSTANCE);
    }

    protected GameInfoBridge(@NotNull BridgeDispatcher bridgeDispatcher) {
        super(bridgeDispatcher);
    }



    /**
     * Returns true only when the event was handed on. params is read with optString, so either a
     * JSON string or a nested object works: {"event":"click","params":{"a":1}} sends click with
     * {a:1}. A null context, absent or empty params, or unparsable params gives false.
     */
    private boolean sendEventV3(Context context, JSONObject jsonObject) {
        if (context == null) {
            return false;
        }

        String event = jsonObject.optString("event");
        String params = jsonObject.optString("params");
        if (!TextUtils.isEmpty(params)) {
            try {
                AppLogNewUtils.onEventV3(event, new JSONObject(params));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Fills obj with the reply fields. The first block swallows any exception, so a failure there
     * drops only its remaining fields; the fields after it are outside that catch, and a
     * JSONException from them propagates to the caller.
     */
    protected void fillCommonParams(BridgeContext bridgeContext, JSONObject obj, boolean hasPrivilege, Context context) throws JSONException {
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            // Caps the release string at ten characters, e.g. 13.0.0.1234567 becomes 13.0.0.123.
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            obj.put("os_version", osVersion);
            obj.put("sdk_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            obj.put("app_region", Locale.getDefault().getCountry());
            obj.put("device_type", Build.MODEL);
            // channel is only added when the context has an activity.
            if (bridgeContext != null && bridgeContext.getActivity() != null) {
                String channel = AppLogContext.getInstance().getPangoLinkChannel(bridgeContext.getActivity());
                // Fallback order when the activity gives no channel: bsdk without a config,
                // config.channel when channel_data is null, otherwise channel_data.
                if (TextUtils.isEmpty(channel)) {
                    if (SdkCoreData.getInstance().getConfig() == null) {
                        channel = "bsdk";
                    } else if (SdkCoreData.getInstance().getConfig().channel_data == null) {
                        channel = SdkCoreData.getInstance().getConfig().channel;
                    } else {
                        channel = SdkCoreData.getInstance().getConfig().channel_data;
                    }
                }
                obj.put("channel", channel);
            }
        } catch (Exception e) {

        }
        obj.put("platform", "0");
        obj.put("install_id", AppLogContext.getInstance().getInstallId());

        // Millisecond timestamp, so two calls in the same millisecond share an id.
        obj.put("req_id", String.valueOf(System.currentTimeMillis()));
        // The same unique id is sent under both keys.
        obj.put("open_id", GameSdkConfig.getUniqueId());
        obj.put("openudid", GameSdkConfig.getUniqueId());
        obj.put("version_name", AppInfoUtils.getVersionName(SdkCoreData.getInstance().getAppContext()));
        obj.put("language", Locale.getDefault().getLanguage());
        obj.put("device_id", AppLogContext.getInstance().getServerDeviceId());
        obj.put("iid", AppLogContext.getInstance().getInstallId());
        obj.put("device_platform", "android");
        obj.put("access_token", GameSdkConfig.getAccessToken());

        FlavorUtilKt.isI18nFlavor();
        // A fixed version string, not read from build configuration.
        obj.put("gsdk_version", "2.10.0");
        if (SdkCoreData.getInstance().getConfig() != null) {
            obj.put("channel_op", SdkCoreData.getInstance().getConfig().getChannelOp());
        }
        if (SdkCoreData.getInstance().getConfig() != null) {
            obj.put("aid", SdkCoreData.getInstance().getConfig().appId);
        }
        // User fields are omitted when there is no user info.
        BsdkUserInfoContext userInfo = BridgeService.INSTANCE.getBsdkUserInfo();
        if (userInfo != null) {
            obj.put("userid_b", userInfo.getUserId());
            obj.put("user_type", userInfo.getUserType());
        }

        // The cast truncates, so a notch height of 24.7 dp is sent as 24.
        obj.put("status_bar_height", (int) NotchScreenUtils.getNotchHeightDp(context));
        obj.put("is_concave_screen", NotchScreenUtils.getNotchState(context));
    }

    @BridgeMethod(
            value = "getAppInfo",
            privilege = "public",
            sync = "SYNC"
    )
    @NotNull
    public BridgeResult getAppInfo(@CallerContext BridgeContext bridgeContext) {
        // A failed check returns before any data is gathered.
        if (!dispatcher.checkPrivilege(bridgeContext)) {
            return BridgeResults.failedResult("noPrivilege");
        }

        JSONObject obj = new JSONObject();
        try {
            // Any exception from filling, including a propagated JSONException, falls through to
            // the error result below.
            fillCommonParams(bridgeContext, obj, dispatcher.checkPrivilege(bridgeContext), bridgeContext.getActivity());
            WebViewService.logUtil.info("getAppInfo", String.valueOf(obj.names()));
            return BridgeResults.successWithData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BridgeResults.errorWithMessage("get app info error");
    }

    @BridgeMethod(
            value = "getExperimentValue",
            sync = "SYNC"
    )
    public BridgeResult getExperimentValue(@BridgeParam(value = "key") String key, @BridgeParam(value = "exposure") String exposure) {
        IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
        // A null value removes the key in org.json, so the reply is then an empty object.
        String value = abTestService.getExperimentValue(key);

        final JSONObject result = new JSONObject();
        try {
            result.put("result", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResults.successWithData(result);
    }

    @BridgeMethod(
            value = "registerExperiments",
            sync = "SYNC"
    )
    public BridgeResult registerExperiments(@BridgeParam(value = "key") String key, @BridgeParam(value = "owner") String owner, @BridgeParam(value = "desc") String desc, @BridgeParam(value = "defaultValue") Object defaultValue) {
        // Only a String default is passed on; a number, boolean or JSON default, e.g. 5, registers
        // as the empty string.
        String strDefaultValue = "";
        if (defaultValue instanceof String) {
            strDefaultValue = (String) defaultValue;
        }
        IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
        abTestService.registerExperiment(key, desc, owner, strDefaultValue);
        return BridgeResults.successWithData(new JSONObject());
    }

    @BridgeMethod(
            value = "sendLogV3",
            sync = "SYNC"
    )
    public BridgeResult sendLogV3(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.debug("sendLogV3", String.valueOf(params));
        JSONObject result = new JSONObject();
        try {
            // A null bridgeContext or params throws inside this try and yields an error result; a
            // missing activity, like any other failed send, gives code 0.
            if (sendEventV3(bridgeContext.getActivity(), params)) {
                result.put("code", 1);
            } else {
                result.put("code", 0);
            }
        } catch (Exception e) {
            return BridgeResult.Companion.error("error", result);

        }
        return BridgeResult.Companion.success(result, "success");

    }

}
