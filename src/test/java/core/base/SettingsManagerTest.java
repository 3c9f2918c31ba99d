/*
 * Tests SettingsManager, whose SDK and app params go with each request to GameServer's
 * /gsdk/settings. Listeners added after creation are each called once with a fetch's data. A
 * failed fetch keeps the last good SDK settings and leaves its listener waiting for the next good
 * fetch. Params given as any Map reach the request.
 */
package core.base;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import testsupport.StartedSdkTest;

public class SettingsManagerTest extends StartedSdkTest {
    @Test
    public void eachListenerHearsOneFetchAndAFailedFetchKeepsTheSettings() throws Exception {
        awaitInit();
        HashMap<String, Object> sdkParams = new HashMap<>();
        // The params go with each request; the server answers from its own settings.
        sdkParams.put("region", "us");
        HashMap<String, Object> appParams = new HashMap<>();
        appParams.put("mode", "pvp");
        // A builder chain: create on the app context, then the SDK params, then the app params.
        SettingsManager settings = SettingsManager.Companion.create(app()).initSdkSettings(sdkParams).initAppSettings(appParams);
        List<String> heard = new CopyOnWriteArrayList<>();
        // The fetches run one after another: once the app settings are in, the start's own SDK fetch is done.
        settings.addAppListener(data -> listen(heard, "app", data.getAppSettings().optString("mode")));
        // The app listener answers first, with the "pvp" mode it sent.
        idleUntil(() -> heard.size() == 1);
        settings.addSdkListener(data -> listen(heard, "sdk1", data.getAppSettings().optString("region")));
        // sdk1 hears "sg", the region in the running server's settings, not the "us" param.
        idleUntil(() -> heard.size() == 2);
        assertEquals("pvp", settings.getAppSettings().getString("mode"));

        AtomicReference<String> failed = new AtomicReference<>();
        // Records the region param, then throws so that this fetch fails.
        GameServer.handle("GET", "/gsdk/settings", request -> {
            failed.set(request.param("region"));
            throw new IllegalStateException("down");
        });
        settings.addSdkListener(data -> listen(heard, "sdk2", data.getAppSettings().optString("region")));
        idleUntil(() -> failed.get() != null);
        // The failed request still carried the "us" param.
        assertEquals("us", failed.get());
        // The failure left the SDK settings at the last good "sg".
        assertEquals("sg", settings.getSdkSettings().getString("region"));

        // The next good fetch reaches the listener that the failed one left waiting, and the new one.
        GameServer.handle("GET", "/gsdk/settings", request -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("settings", new JSONObject().put("region", "eu"))));
        settings.addSdkListener(data -> listen(heard, "sdk3", data.getAppSettings().optString("region")));
        idleUntil(() -> heard.size() == 4);
        // sdk2 heard nothing until this good fetch, then got "eu" together with sdk3.
        assertEquals(Arrays.asList("app pvp", "sdk1 sg", "sdk2 eu", "sdk3 eu"), heard);
        assertEquals("eu", settings.getSdkSettings().getString("region"));
    }

    @Test
    public void paramsInAnyKindOfMapGoWithTheRequests() throws Exception {
        awaitInit();
        // The current handler is saved and restored in finally, so later tests get the default
        // server back.
        GameServer.Handler served = GameServer.handler("GET", "/gsdk/settings");
        // Echoes the request params back as settings, so what the listeners hear shows what was
        // sent.
        GameServer.handle("GET", "/gsdk/settings", request -> new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("settings", new JSONObject().put("region", request.param("region")).put("mode", request.param("mode")))));
        try {
            // Immutable singleton maps instead of HashMap, to check that any Map type is accepted.
            SettingsManager settings = SettingsManager.Companion.create(app())
                    .initSdkSettings(Collections.singletonMap("region", "us")).initAppSettings(Collections.singletonMap("mode", "pvp"));
            List<String> heard = new CopyOnWriteArrayList<>();
            settings.addAppListener(data -> listen(heard, "app", data.getAppSettings().optString("mode")));
            idleUntil(() -> heard.size() == 1);
            settings.addSdkListener(data -> listen(heard, "sdk", data.getAppSettings().optString("region")));
            idleUntil(() -> heard.size() == 2);
            assertEquals(Arrays.asList("app pvp", "sdk us"), heard);
        } finally {
            GameServer.handle("GET", "/gsdk/settings", served);
        }
    }

    /**
     * Returns Unit.INSTANCE, because the listeners are Kotlin functions returning Unit.
     */
    private static Unit listen(List<String> heard, String name, String setting) {
        heard.add(name + " " + setting);
        return Unit.INSTANCE;
    }
}
