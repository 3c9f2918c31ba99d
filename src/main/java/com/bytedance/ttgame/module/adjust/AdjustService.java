package com.bytedance.ttgame.module.adjust;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import adjust.AdjustSdk;

/**
 * The adjust module's service: hands the SDK's and the game's analytics events, deep links and push
 * token on to the Adjust SDK, which the adjust Lifecycle starts with the app's config.
 */
public class AdjustService implements IAdjustService {

    public void init(Context context, SdkConfig config) {
        AdjustSdk.start(context, config.appId);
    }

    @Override
    public void appWillOpenUrl(Uri uri, Context context) {
        AdjustSdk.appWillOpenUrl(uri);
    }

    /** An event under its Adjust token when one is given, else under its name. */
    @Override
    public void onEventWithAdjust(String event, String token, JSONObject params) {
        Map<String, String> values = new LinkedHashMap<>();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, params.optString(key));
            }
        }
        AdjustSdk.trackEvent(new AdjustSdk.Event(token != null && !token.isEmpty() ? token : event, values, null, null));
    }

    @Override
    public void sendAnalyticsEvent(Context context, String event, Bundle params) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : params.keySet()) {
            values.put(key, String.valueOf(params.get(key)));
        }
        AdjustSdk.trackEvent(new AdjustSdk.Event(event, values, null, null));
    }

    @Override
    public void sendPayAnalyticsEvent(Context context, String event, float value, String currency) {
        AdjustSdk.trackEvent(new AdjustSdk.Event(event, new LinkedHashMap<>(), (double) value, currency));
    }

    @Override
    public void setPushToken(String token, Context context) {
        AdjustSdk.setPushToken(token);
    }

    @Override
    public String getAdid() {
        return AdjustSdk.getAdid();
    }
}
