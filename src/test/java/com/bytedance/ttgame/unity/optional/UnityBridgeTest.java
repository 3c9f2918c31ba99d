package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StartedSdkTest;

/** The game's side of the Unity bridge, as the host sets it up: its activity, and what comes back. */
public abstract class UnityBridgeTest extends StartedSdkTest {
    /** Each callBackResult and event as {"name": .., "data": {..}}, copied when it arrives. */
    protected final List<JSONObject> received = new CopyOnWriteArrayList<>();
    protected Activity activity;

    @Before
    public void setUpHost() throws Exception {
        awaitInit();
        UNBridge.setListener(new UNBridge.Listener() {
            @Override
            public void onCallback(String callName, JSONObject result) {
                keep(callName, result);
            }

            @Override
            public void onEvent(String name, JSONObject data) {
                keep(name, data);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private void keep(String name, JSONObject data) {
        try {
            received.add(new JSONObject().put("name", name).put("data", new JSONObject(data.toString())));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a bridge method with params given as key, value, key, value... */
    protected static Object call(String method, Object... params) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            json.put((String) params[i], params[i + 1]);
        }
        return UNBridge.call(method, json);
    }

    /** Waits for an answer or event of this name whose data has the key with this value (any, if key is null). */
    protected JSONObject await(String name, String key, Object value) throws InterruptedException {
        idleUntil(() -> find(name, key, value) != null);
        JSONObject found = find(name, key, value);
        assertNotNull(name + " with " + key + "=" + value + " in " + received, found);
        return found;
    }

    protected JSONObject find(String name, String key, Object value) {
        for (JSONObject answer : received) {
            JSONObject data = answer.optJSONObject("data");
            if (answer.optString("name").equals(name)
                    && (key == null || String.valueOf(value).equals(String.valueOf(data.opt(key))))) {
                return data;
            }
        }
        return null;
    }
}
