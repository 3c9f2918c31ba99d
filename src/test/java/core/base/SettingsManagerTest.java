package core.base;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import testsupport.StartedSdkTest;

public class SettingsManagerTest extends StartedSdkTest {
    @Test
    public void eachListenerHearsOneFetchAndAFailedFetchKeepsTheSettings() throws Exception {
        awaitInit();
        HashMap<String, Object> sdkParams = new HashMap<>();
        sdkParams.put("region", "sg");
        HashMap<String, Object> appParams = new HashMap<>();
        appParams.put("mode", "pvp");
        SettingsManager settings = SettingsManager.Companion.create(app()).initSdkSettings(sdkParams).initAppSettings(appParams);
        List<String> heard = new CopyOnWriteArrayList<>();
        // The fetches run one after another: once the app settings are in, the start's own SDK fetch is done.
        settings.addAppListener(data -> listen(heard, "app", data.getAppSettings()));
        idleUntil(() -> heard.size() == 1);
        settings.addSdkListener(data -> listen(heard, "sdk1", data.getAppSettings()));
        idleUntil(() -> heard.size() == 2);
        assertEquals("pvp", settings.getAppSettings().getString("mode"));

        AtomicBoolean failed = new AtomicBoolean();
        GameServer.handle("GET", "/gsdk/settings", request -> {
            failed.set(true);
            throw new IllegalStateException("down");
        });
        settings.addSdkListener(data -> listen(heard, "sdk2", data.getAppSettings()));
        idleUntil(failed::get);
        assertEquals("sg", settings.getSdkSettings().getString("region"));

        // The next good fetch reaches the listener that the failed one left waiting, and the new one.
        GameServer.handle("GET", "/gsdk/settings", request -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("settings", new JSONObject().put("region", "eu"))));
        settings.addSdkListener(data -> listen(heard, "sdk3", data.getAppSettings()));
        idleUntil(() -> heard.size() == 4);
        assertEquals(Arrays.asList("app {\"mode\":\"pvp\"}", "sdk1 {\"region\":\"sg\"}",
                "sdk2 {\"region\":\"eu\"}", "sdk3 {\"region\":\"eu\"}"), heard);
        assertEquals("eu", settings.getSdkSettings().getString("region"));
    }

    private static Unit listen(List<String> heard, String name, JSONObject settings) {
        heard.add(name + " " + settings);
        return Unit.INSTANCE;
    }
}
