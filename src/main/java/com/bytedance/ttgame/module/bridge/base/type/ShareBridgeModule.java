package com.bytedance.ttgame.module.bridge.base.type;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import core.base.BridgeContext;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.json.JSONObject;

/**
 * The "share" bridge call, registered by app.main.BridgeModuleRegistry only when the share
 * module's IShareService is present. The page names the share as TTShareData does ("shareType",
 * "contentType", "title"...), and "hasPanel" opens the share panel; the share's result code goes
 * back to the page, as a success for 10000 and as an error otherwise.
 */
public class ShareBridgeModule {

    @BridgeMethod(value = "share")
    public void share(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        TTShareData shareData = new TTShareData();
        shareData.setActivity(bridgeContext.getActivity());
        shareData.setShareType(params.optString("shareType", null));
        shareData.setContentType(params.optString("contentType", null));
        shareData.setTitle(params.optString("title", null));
        shareData.setDescription(params.optString("description", null));
        shareData.setTargetUrl(params.optString("targetUrl", null));
        shareData.setImageUrl(params.optString("imageUrl", null));
        shareData.setVideoUrl(params.optString("videoUrl", null));
        shareData.setThumbnailUrl(params.optString("thumbnailUrl", null));
        shareData.setPanelId(params.optString("panelId", null));
        shareData.setEventCallBack(result -> {
            JSONObject data = new JSONObject();
            try {
                data.put("code", result.code).put("shareType", TTShareItemType.getChannel(result.shareType));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bridgeContext.callback(result.code == 10000 ? BridgeResult.Companion.createSuccessResult(data, "success")
                    : BridgeResult.Companion.createErrorResult(result.errorMsg, data));
        });
        ModuleManager.INSTANCE.getService(IShareService.class).shareContent(shareData, params.optBoolean("hasPanel"));
    }
}
