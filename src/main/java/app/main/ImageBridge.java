/*
 * Exposes web-bridge methods for showing images in a gallery and saving an image. gallery reads a
 * list of image URIs and a start index from the call's JSON, checks the index and opens
 * galleryOpener on the caller's activity. It returns a success result whose "code" field reports
 * whether anything opened. saveImage hands the URL to ImageSaver and sends its result
 * asynchronously through the bridge context once the save callback fires.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.module.webview.WebViewService;

import core.base.BridgeContext;
import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBridge extends GalleryBridge {
    private final static String TAG = "ci";
    private GalleryOpener galleryOpener = new GalleryOpener();

    /**
     * Null or empty lists are ignored, so the opener is only called with at least one image.
     */
    private void openGallery(Context context, List<Uri> images, int startIndex) {
        if (images == null || images.isEmpty()) {
        } else {
            galleryOpener.open(context, images, startIndex);
        }
    }

    /**
     * Both outcomes write into the JSON object created by saveImage. Success adds code 1 and the
     * file's absolute path, and failure adds code 0 under an error result with message "fail".
     */
    private static void notifySaveResult(JSONObject json, BridgeContext context, boolean success, File file) {
        WebViewService.logUtil.debug("saveImage", "success:" + success + " image:" + file);
        BridgeResult result;
        if (success) {
            try {
                json.put("code", 1);
                json.put("path", file.getAbsoluteFile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = BridgeResult.Companion.createSuccessResult(json, "success");
        } else {
            try {
                json.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = BridgeResult.Companion.createErrorResult("fail", json);
        }
        context.sendResult(result);
    }


    /**
     * Reads "images" first and uses "image_list" only when "images" is missing or empty. An
     * out-of-range index is reset to 0; for example, index 5 with three images, or index -1, opens
     * at the first image. Any exception, such as a non-string array entry, is logged in debug
     * builds and gives false.
     */
    private boolean tryOpenGallery(Context context, JSONObject params) {
        try {
            int index = params.optInt("index", 0);
            List<Uri> images = new ArrayList<>();
            JSONArray imagesArray = params.optJSONArray("images");
            if (imagesArray == null || imagesArray.length() == 0) {
                imagesArray = params.optJSONArray("image_list");
            }
            if (imagesArray != null && imagesArray.length() > 0) {
                int length = imagesArray.length();
                for (int i = 0; i < length; i++) {
                    images.add(Uri.parse(imagesArray.getString(i)));
                }
            }
            if (index < 0 || index >= images.size()) {
                index = 0;
            }
            if (!images.isEmpty()) {
                openGallery(context, images, index);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(TAG, "call gallery fail: " + e);
            }
        }
        return false;
    }

    /**
     * Returns an error only when there is no activity. Otherwise the result is always success, and
     * the "code" field is 1 if the gallery opened and 0 if not.
     */
    @NotNull
    @Override
    public BridgeResult gallery(BridgeContext context, JSONObject jsonObject) {
        WebViewService.logUtil.info("gallery", String.valueOf(jsonObject));
        JSONObject json = new JSONObject();
        Activity activity = context.getActivity();
        if (activity == null) {
            return BridgeResult.Companion.createErrorResult("Activity is null", json);
        }
        try {
             boolean opened = tryOpenGallery(activity, jsonObject);
             json.put("code", opened?1:0);
        }catch (Exception e){

        }
        return BridgeResult.Companion.createSuccessResult(json,"success");
    }

    /**
     * The method returns nothing itself. The result arrives later through context.sendResult, from
     * whatever thread ImageSaver uses for its callback. A missing "url" is read as an empty
     * string.
     */
    @BridgeMethod(value = "saveImage")
    @NotNull
    public void saveImage(@CallerContext BridgeContext context, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.info("saveImage", String.valueOf(params));
        JSONObject json = new JSONObject();
        Activity activity = context.getActivity();
        if (activity == null) {
            context.sendResult(BridgeResult.Companion.createErrorResult("Activity is null", json));
            return;
        }

        String url = params.optString("url");
        boolean showToast = params.optBoolean("show_toast", false);
        ImageSaver.saveImage(activity, url, showToast, (success, file) -> notifySaveResult(json, context, success, file));
    }

}
