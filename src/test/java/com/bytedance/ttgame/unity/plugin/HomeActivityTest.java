/*
 * After SDK init, starts an activity with a VIEW intent carrying a custom-scheme deep link. It
 * then checks that the web view submodule is initialized and that the SDKRouter log shows the link
 * routed to GReactNativeActivity.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import core.base.ModuleName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testsupport.StartedSdkTest;

/** The first activity of the started game (a class of its own: it needs the first start of the process). */
public class HomeActivityTest extends StartedSdkTest {
    @Test
    public void theHomeActivityStartsTheWebViewModuleAndRoutesItsDeepLink() throws Exception {
        awaitInit();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1234://rnpage?id=7"));
        // A plain Activity: what is checked is the SDK's reaction to an activity starting with
        // this intent.
        Robolectric.buildActivity(Activity.class, intent).setup();
        assertTrue(ModuleManager.INSTANCE.getSubModuleByName(ModuleName.WEBVIEW).getInitialized());
        assertTrue(ShadowLog.getLogsForTag("SDKRouter").stream()
                .anyMatch(log -> log.msg.contains("GReactNativeActivity") && log.msg.contains("snssdk1234://rnpage")));
    }
}
