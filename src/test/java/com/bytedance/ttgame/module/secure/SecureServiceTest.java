/*
 * Checks the secure service's device report and the emulator check. The report is read back from
 * the newest "event secure_report" line in the AppLog log. The emulator check goes through
 * IRocketApi.isEmulator against the fake game server, which some tests stop and restart. The tests
 * depend on name order: the first needs the first start, and the one that releases all modules
 * sorts last, since a test after it would find the modules uninitialized.
 */
package com.bytedance.ttgame.module.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.channel.AccountTest;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.ss.android.common.applog.TeaAgent;

import app.main.EmulatorDetector;
import core.base.SubModule;
import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import testsupport.StartedSdkTest;

/** The first test needs the first start, the last releases the modules (names sort so). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecureServiceTest extends StartedSdkTest {
    @Test
    public void deviceReportCarriesTheIdsFromInitAndTheUserLoggedIn() throws Exception {
        awaitInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTest.Answer<UserInfoResult> login = new AccountTest.Answer<>();
        ModuleManager.INSTANCE.getService(IAccountService.class).createVisitor(activity, login);
        // success() hands back the logged-in user, whose id the report must carry.
        UserInfoResult user = login.success();
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
        JSONObject report = lastReport();
        assertEquals("pay", report.getString("scene"));
        // The app id is compared as a string.
        assertEquals("1234", report.getString("app_id"));
        assertEquals(TeaAgent.getServerDeviceId(), report.getString("device_id"));
        assertEquals(TeaAgent.getInstallId(), report.getString("install_id"));
        assertEquals(String.valueOf(user.data.getExtraData().getUserId()), report.getString("user_id"));
        assertEquals("unknown", report.getString("is_emulator"));
    }

    @Test
    public void emulatorCheckAsksTheServerAndFallsBackToTheLastVerdict() throws Exception {
        awaitInit();
        IRocketApi api = ModuleManager.INSTANCE.getService(IRocketApi.class);
        // No server and no verdict kept yet: the request's error.
        GameServer.stop();
        try {
            assertEquals("failed -3000", isEmulator(api));
        } finally {
            GameServer.start(18080);
        }
        GameServer.handle("GET", "/gsdk/secure/emulator", request -> new JSONObject().put("code", 0).put("message", "checked")
                .put("data", new JSONObject().put("is_emulator", true)));
        // A code-0 reply passes the verdict and the server's message to onSuccess.
        assertEquals("true checked", isEmulator(api));
        GameServer.handle("GET", "/gsdk/secure/emulator", request -> {
            throw new IllegalStateException("down");
        });
        // With the server failing, the last verdict, true, comes back through onSuccess with the
        // message "success".
        assertEquals("true success", isEmulator(api));
    }

    @Test
    public void emulatorCheckWithNoListenerStillReportsTheFailedRequest() throws Exception {
        awaitInit();
        GameServer.stop();
        try {
            // A null listener: the check must still run and log its failure as a debug_monitor
            // event.
            EmulatorDetector.getInstance().checkEmulator(null);
            // The wait stays inside the try so the server is still down while the check fails.
            idleUntil(SecureServiceTest::emulatorErrorReported);
        } finally {
            GameServer.start(18080);
        }
        assertTrue(emulatorErrorReported());
    }

    @Test
    public void releasingTheModulesMakesTheSecureServiceForgetTheDevice() throws Exception {
        awaitInit();
        // After the release every sub-module reports that it is not initialized; getName labels
        // any module that fails.
        ModuleManager.INSTANCE.releaseAllSubModules();
        for (SubModule module : ModuleManager.INSTANCE.getAllSubModules()) {
            assertFalse(module.getName(), module.getInitialized());
        }
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("share");
        // A report is still written, but without a device id.
        assertFalse(lastReport().has("device_id"));
    }

    /**
     * Turns the callback into a string: the verdict and message on success, "failed" and the code
     * on failure.
     */
    private static String isEmulator(IRocketApi api) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        api.isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean emulator, String message) {
                answer.set(emulator + " " + message);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.set("failed " + code);
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static boolean emulatorErrorReported() {
        return ShadowLog.getLogsForTag("debug_monitor").stream().anyMatch(log -> log.msg.startsWith("event device_is_emulator_error "));
    }

    /**
     * Picks the newest secure_report event and parses the JSON that follows "params=".
     */
    private static JSONObject lastReport() throws Exception {
        List<String> reports = ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event secure_report ")).collect(Collectors.toList());
        String last = reports.get(reports.size() - 1);
        return new JSONObject(last.substring(last.indexOf("params=") + "params=".length()));
    }
}
