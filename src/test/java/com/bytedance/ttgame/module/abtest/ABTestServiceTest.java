/*
 * Registers two experiments on the started SDK and checks the values they answer. ab_group takes
 * one of the two values the test server's settings hold. new_shop, which the server does not set,
 * keeps its default, and a key never registered gives null.
 */
package com.bytedance.ttgame.module.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.junit.Test;

import java.util.Arrays;

import testsupport.StartedSdkTest;

public class ABTestServiceTest extends StartedSdkTest {
    @Test
    public void experimentsAnswerFromTheServersSettingsElseFromTheirDefault() throws Exception {
        awaitInit();
        IABTestService abTest = ModuleManager.INSTANCE.getService(IABTestService.class);
        abTest.registerExperiment("ab_group", "the user's group", "game", "none");
        abTest.registerExperiment("new_shop", "the new shop", "game", "off");
        // Waits for the settings fetch to replace the default before ab_group is checked.
        idleUntil(() -> !"none".equals(abTest.getExperimentValue("ab_group")));
        assertTrue(Arrays.asList("control", "treatment").contains(abTest.getExperimentValue("ab_group")));
        assertEquals("off", abTest.getExperimentValue("new_shop"));
        assertNull(abTest.getExperimentValue("never_registered"));
    }
}
