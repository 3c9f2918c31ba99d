/*
 * Checks what a normal start leaves behind. A repeated initSdk call reports success again with the
 * server device id, and optional bridge modules exist only for the services present. The
 * IRocketApi service answers the app and device queries and changes the language.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.PayService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.ss.android.common.applog.TeaAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.StartedSdkTest;

public class StartTest extends StartedSdkTest {
    @Test
    public void startReportsSuccessWithTheDeviceIdAndARepeatReportsAgain() throws Exception {
        awaitInit();
        assertEquals(0, (int) app().getInitResult().first);
        // The stored init result pairs the code with its message.
        assertEquals("sdk init success.", app().getInitResult().second);

        AtomicReference<InitResult> repeat = new AtomicReference<>();
        // A second initSdk after a finished start still calls back, and with success.
        app().initSdk(new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                repeat.set(result);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        idleUntil(() -> repeat.get() != null);
        assertEquals(0, repeat.get().code);
        assertEquals(TeaAgent.getServerDeviceId(), repeat.get().did);
        // Non-empty, so the equality above compares a real id.
        assertFalse(repeat.get().did.isEmpty());
    }

    @Test
    public void optionalBridgeModulesAreRegisteredForTheServicesPresent() throws Exception {
        awaitInit();
        assertTrue(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.upgrade.api.IUpgradeService"));
        assertFalse(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService"));
        // Optional modules follow the services present: upgrade is enabled, IM is not, and no
        // cloud callback component is registered.
        assertNull(ComponentsHelper.getComponent("com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        UNBridge.setListener(new UNBridge.Listener() {
            @Override
            public void onCallback(String callName, JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onEvent(String name, JSONObject data) {
            }
        });
        // The bridge call needs a current activity, as in the module tests.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UNBridge.call("checkUpgrade", new JSONObject().put("withUI", false));
        idleUntil(() -> answer.get() != null);
        // The enabled upgrade module answers over the bridge.
        assertTrue(answer.get().getBoolean("needUpgrade"));
    }

    @Test
    public void channelAnswersTheAppAndDeviceQueries() throws Exception {
        awaitInit();
        IRocketApi api = ModuleManager.INSTANCE.getService(IRocketApi.class);
        assertEquals(TeaAgent.getServerDeviceId(), api.getDeviceID(app()));
        assertEquals(TeaAgent.getInstallId(), api.getInstallID(app()));
        assertEquals("GooglePlay", api.getChannel(app()));
        assertEquals("bsdkintl", api.getChannelOp(app()));
        assertEquals("2.10.0", api.getGSDKVersion());
        assertEquals(TeaAgent.getServerDeviceId(), api.getBasicData(app()).get("device_id"));
        // A positive state here shows the device is seen as online.
        assertTrue(api.getCurrentNetState(app()) > 0);
        assertTrue(api.getComponent(IPayService.class) instanceof PayService);
        api.changeLanguage(app(), "ja");
        // changeLanguage updates the locale in the app's own resource configuration.
        assertEquals(Locale.JAPANESE.getLanguage(), app().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
