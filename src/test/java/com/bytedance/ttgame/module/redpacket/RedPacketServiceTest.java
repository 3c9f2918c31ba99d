/*
 * Checks that logging in as a visitor makes the red-packet service call "/gsdk/redpacket/relate"
 * with the new user's open id and the device id. The handler is installed before awaitInit, so a
 * call made during start would also be recorded. The call made before login must add nothing,
 * since the assertion reads the first entry.
 */
package com.bytedance.ttgame.module.redpacket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.ss.android.common.applog.TeaAgent;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StartedSdkTest;

public class RedPacketServiceTest extends StartedSdkTest {
    @Test
    public void theDevicesRedPacketsAreTiedToTheUserWhoLogsIn() throws Exception {
        // Copy-on-write because the server handler adds entries on its own thread while the test
        // thread reads them.
        List<String> related = new CopyOnWriteArrayList<>();
        GameServer.handle("POST", "/gsdk/redpacket/relate", request -> {
            related.add(request.param("sdk_open_id") + " " + request.param("device_id"));
            return new JSONObject().put("code", 0).put("message", "success");
        });
        awaitInit();
        // Nobody has logged in yet: nothing to tie.
        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are empty; the test watches the server rather than the login result.
        ModuleManager.INSTANCE.getService(IAccountService.class).createVisitor(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
            }

            @Override
            public void onFailed(UserInfoResult result) {
            }
        });
        idleUntil(() -> !related.isEmpty());
        // The open id sent equals GameSdkConfig.getUniqueId(), and the device id is the one
        // TeaAgent holds.
        assertEquals(GameSdkConfig.getUniqueId() + " " + TeaAgent.getServerDeviceId(), related.get(0));
    }
}
