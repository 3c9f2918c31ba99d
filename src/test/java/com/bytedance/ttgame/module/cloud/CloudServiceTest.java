/*
 * Drives the cloud-config service through the fake game server: it reads the defaults before any
 * reply, waits for the fetch made at start, then swaps the server's handler for
 * "/gsdk/cloud/config" and calls loadCloudInfo again to see each reply land. The service, the
 * server handlers and the row saved from the last good reply are shared by both tests. So the
 * tests run in name order, and the first one must see the state left by the first start.
 */
package com.bytedance.ttgame.module.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StartedSdkTest;

/** The first test needs the first start (its name sorts first). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudServiceTest extends StartedSdkTest {
    /**
     * Base of the page URLs expected from the first start's reply; the agreement and policy pages
     * both sit under it.
     */
    private static final String PAGES = "https://cdn.example/protocol/bsdkintl/";

    @Test
    public void cloudConfigComesFromTheServerAfterInitAndStaysOnTheCachedRowWhenTheServerFails() throws Exception {
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // Before any reply: the defaults.
        assertFalse(cloud.isRequestSuccess());
        assertEquals("https://cdn.example/protocol/user_agreement_en.html", cloud.userProtocolUrl());
        assertEquals(true, cloud.fetchValue("pass_emulator"));

        // awaitInit only waits for the start; the config reply comes later, so idleUntil then
        // polls isRequestSuccess before the URLs are read.
        awaitInit();
        idleUntil(cloud::isRequestSuccess);
        assertTrue(cloud.isRequestSuccess());
        assertEquals(PAGES + "user_agreement.html", cloud.userProtocolUrl());
        assertEquals(PAGES + "privacy_policy.html", cloud.privatePolicyUrl());
        assertFalse(cloud.isHideLoginWay(3));
        // A key absent from the reply reads as the string "0", while a key with a default
        // (pass_emulator above) gave that default.
        assertEquals("0", cloud.fetchValue("no_such_key"));

        // A refresh that the server answers with code 0 again, hiding login way 4.
        GameServer.handle("GET", "/gsdk/cloud/config", request -> new JSONObject().put("code", 0).put("data",
                new JSONObject().put("protocol_url", "https://x/agreement").put("hide_login_way", new JSONArray().put(4))
                        .put("identity_type", 2)));
        cloud.loadCloudInfo();
        // Waiting on the hidden login way rather than on isRequestSuccess, since success is
        // already true from the first reply and would not show that this refresh arrived.
        idleUntil(() -> cloud.isHideLoginWay(4));
        assertTrue(cloud.isHideLoginWay(4));
        assertEquals(2, cloud.fetchValue("identity_type"));

        // The server fails: the row saved from the last reply answers, but the request is no success.
        GameServer.handle("GET", "/gsdk/cloud/config", request -> {
            throw new IllegalStateException("down");
        });
        cloud.loadCloudInfo();
        // The throwing handler makes the request fail; waiting for isRequestSuccess to turn false
        // shows the failure was seen, while the URL and hidden login way still come from the row
        // saved by the code-0 reply before it.
        idleUntil(() -> !cloud.isRequestSuccess());
        assertFalse(cloud.isRequestSuccess());
        assertEquals("https://x/agreement", cloud.userProtocolUrl());
        assertTrue(cloud.isHideLoginWay(4));
    }

    @Test
    public void protocolUrlsComeOnceFromTheReplyAndFromTheCachedRowWhenTheReplyIsBad() throws Exception {
        awaitInit();
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // Seeds the saved row with a good reply so that the later bad reply has something to fall
        // back to.
        reply("https://saved/agreement");
        cloud.loadCloudInfo();
        idleUntil(() -> cloud.userProtocolUrl().equals("https://saved/agreement"));

        // A reply to this call is not saved, so the next bad reply falls back to the saved row.
        List<String> answers = new CopyOnWriteArrayList<>();
        // Each answer joins both URLs with a bar, so one list entry shows which reply both URLs
        // came from.
        ICloudServiceCallback<ProtocolAddressData> callback = urls -> answers.add(urls.userAgreementUrl + "|" + urls.privacyPolicy);
        reply("https://new/agreement");
        cloud.loadCloudInfo(callback);
        idleUntil(() -> answers.size() == 1);
        // Code 3 is a failed reply; the expected second answer is the row seeded at the top, not
        // the "new" one, which shows that the reply to the callback call did not replace the saved
        // row.
        GameServer.handle("GET", "/gsdk/cloud/config", request -> new JSONObject().put("code", 3).put("message", "bad"));
        cloud.loadCloudInfo(callback);
        idleUntil(() -> answers.size() > 2);
        assertEquals(Arrays.asList("https://new/agreement|https://new/agreement/policy",
                "https://saved/agreement|https://saved/agreement/policy"), answers);
    }

    private static void reply(String agreement) {
        GameServer.handle("GET", "/gsdk/cloud/config", request -> new JSONObject().put("code", 0).put("data",
                new JSONObject().put("protocol_url", agreement).put("policy_url", agreement + "/policy")));
    }
}
