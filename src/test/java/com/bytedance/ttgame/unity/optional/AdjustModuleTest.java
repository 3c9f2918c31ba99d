/*
 * Checks that three calls reach AdjustSdk in call order: the game's analytics and purchase calls
 * through the Unity bridge, and an SDK event sent through IRocketApi.onEventWithAdjust. A second
 * test shows that a non-numeric "value" param drops the whole event.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketApi;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import adjust.AdjustSdk;

public class AdjustModuleTest extends UnityBridgeTest {
    @Test
    public void theGamesEventsAndPurchasesAndTheSdksOwnEventsReachAdjust() throws Exception {
        call("sendAnalyticsEvent", "event", "level_up", "params", new JSONObject().put("level", 3).put("value", 1.5));
        call("sendPayAnalyticsEvent", "event", "purchase", "value", 4.99, "currency", "USD");
        ModuleManager.INSTANCE.getService(IRocketApi.class).onEventWithAdjust("login", "tok42", new JSONObject().put("way", "guest"));
        // The events are recorded in call order, and numeric params are stored as strings ("3",
        // "1.5").
        List<AdjustSdk.Event> events = AdjustSdk.events();
        assertEquals(3, events.size());
        assertEquals("level_up", events.get(0).name);
        assertEquals("3", events.get(0).params.get("level"));
        assertEquals("1.5", events.get(0).params.get("value"));
        assertEquals("purchase", events.get(1).name);
        assertEquals(4.99, events.get(1).revenue, 0.001);
        assertEquals("USD", events.get(1).currency);
        // onEventWithAdjust records the token "tok42" as the event name, not "login".
        assertEquals("tok42", events.get(2).name);
        assertEquals("guest", events.get(2).params.get("way"));
    }

    @Test
    public void anEventWhoseValueIsNoNumberIsDroppedWhole() throws Exception {
        // Here "value" is a string, and no bad_value event is recorded at all, not even with its
        // valid level param.
        call("sendAnalyticsEvent", "event", "bad_value", "params", new JSONObject().put("level", 3).put("value", "lots"));
        assertTrue(AdjustSdk.events().stream().noneMatch(event -> event.name.equals("bad_value")));
    }
}
