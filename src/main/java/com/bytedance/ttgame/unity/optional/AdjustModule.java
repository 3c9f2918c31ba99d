/*
 * Forwards analytics events from the game side to IAdjustService. sendAnalyticsEvent copies a JSON
 * parameter object into an Android Bundle, storing the key "value" as a float and every other key
 * as a string. sendPayAnalyticsEvent narrows its amount to float and passes it with the currency.
 * Both are synchronous bridge calls.
 */
package com.bytedance.ttgame.unity.optional;

import android.os.Bundle;

import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Defines Adjust related J2C methods
 */
public class AdjustModule implements BaseModule {

    private static final String TAG = "AdjustModule";

    @SuppressWarnings("unused")
    private static final String SEND_ANALYTICS_EVENT = "sendAnalyticsEvent";
    @SuppressWarnings("unused")
    private static final String SEND_PAY_ANALYTICS_EVENT = "sendPayAnalyticsEvent";

    private GameApplication app;

    public AdjustModule(GameApplication app) {
        this.app = app;
    }

    /**
     * Send an analytics event to adjust platform
     * @param event event name
     * @param params params
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SEND_ANALYTICS_EVENT, sync = true)
    public void sendAnalyticsEvent(@UNBridgeParam(value = "event") String event, @UNBridgeParam(value = "params") JSONObject params) {

        // params must be non-null, because this toString call sits outside the try block.
        SdkLog.v(TAG, "event = " + event + " & params =" + params.toString());

        Bundle bundle = new Bundle();
        try {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // Only the key "value" is treated as numeric. getString coerces any other type, so
                // a number 3 under "level" is stored as "3". A non-numeric "value" makes getDouble
                // throw, and the event is then not sent.
                if (name.equals("value")) {
                    double valueDouble = params.getDouble(name);
                    float valueFloat = (float) valueDouble;
                    bundle.putFloat(name, valueFloat);
                } else {
                    bundle.putString(name, params.getString(name));
                }
            }
            SdkLog.v(TAG, "bundle = " + bundle.toString());

            ComponentsHelper.getComponent(IAdjustService.class).sendAnalyticsEvent(app, event, bundle);
        } catch (Exception e) {
            // Any failure drops the whole event, leaving only a warning in the log.
            SdkLog.w(TAG, e.toString());
        }
    }

    /**
     * Send a pay analytics event to adjust platform
     * @param event event name
     * @param value value
     * @param currency currency
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SEND_PAY_ANALYTICS_EVENT, sync = true)
    public void sendPayAnalyticsEvent(@UNBridgeParam(value = "event") String event, @UNBridgeParam(value = "value") double value, @UNBridgeParam(value = "currency") String currency) {

        SdkLog.v(TAG, "event = " + event + " & value =" + value + " & currency = " + currency);

        // Narrowing to float keeps about seven significant digits. For example, 1234567.89 becomes
        // roughly 1234567.9.
        float valueFloat = (float) value;
        ComponentsHelper.getComponent(IAdjustService.class).sendPayAnalyticsEvent(app, event, valueFloat, currency);
    }
}
