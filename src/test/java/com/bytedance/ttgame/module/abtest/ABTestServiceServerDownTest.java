/*
 * Replaces the A/B settings handler before the SDK starts, so the settings fetch gets code 5 and
 * no experiments, and checks that a registered experiment keeps its default. The asked flag proves
 * the fetch reached the server before the value is judged.
 */
package com.bytedance.ttgame.module.abtest;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.StartedSdkTest;

/** The A/B settings are fetched once, at start: here the server turns that fetch down. */
public class ABTestServiceServerDownTest extends StartedSdkTest {
    private static final AtomicBoolean asked = new AtomicBoolean();

    @BeforeClass
    public static void refuseTheSettings() {
        GameServer.handle("GET", "/gsdk/abtest/settings", request -> {
            asked.set(true);
            return new JSONObject().put("code", 5).put("message", "no experiments");
        });
    }

    @Test
    public void experimentsKeepTheirDefaultWhenTheServerRefuses() throws Exception {
        awaitInit();
        IABTestService abTest = ModuleManager.INSTANCE.getService(IABTestService.class);
        abTest.registerExperiment("ab_group", "the user's group", "game", "none");
        idleUntil(asked::get);
        // This wait gives any late update time to land; the assertion after it expects that the
        // value never left the default.
        idleUntil(() -> !"none".equals(abTest.getExperimentValue("ab_group")));
        assertEquals("none", abTest.getExperimentValue("ab_group"));
    }
}
