/*
 * Checks IRocketApi calls that need no login: analytics events, runtime permission requests,
 * battery, headset and brightness readings, and the debug, BOE and sandbox switches. Results are
 * observed from outside the SDK: logged scans Robolectric's captured log lines for a tag, device
 * state is fed in through broadcasts and system Settings, and switches are read back from shared
 * preferences. Every test first waits for SDK startup with awaitInit.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import com.bytedance.ttgame.framework.module.network.log.ReleaseTree;
import com.bytedance.ttgame.framework.module.network.log.ThreadAwareDebugTree;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.StartedSdkTest;
import timber.log.Timber;

public class ChannelCallsTest extends StartedSdkTest {
    /**
     * Fetched from ModuleManager on each use rather than kept in a field.
     */
    private static IRocketApi api() {
        return ModuleManager.INSTANCE.getService(IRocketApi.class);
    }

    /**
     * True when a single log line under the tag contains every part; parts spread over different
     * lines don't match. For example, logged("AppLog", "level_up", "\"level\":3") needs both
     * strings in one message.
     */
    private static boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> {
            for (String part : parts) {
                if (!log.msg.contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void eventsReachAppLogAdjustAndTheMonitor() throws Exception {
        awaitInit();
        // The deep link's gd_label must reach the launch_log event; the second activity has no
        // intent data and is expected to log enter_launch instead.
        Activity linked = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1234://open?gd_label=spring"))).get();
        api().onLaunchEvent(linked);
        api().onLaunchEvent(Robolectric.buildActivity(Activity.class).get());
        api().onEvent("level_up", new JSONObject().put("level", 3));
        api().onEventWithAdjust("purchase", "tok42", new JSONObject().put("sku", "gems"));
        api().appWillOpenUrl(Uri.parse("game://invite/42"), app());
        api().requestTrackSDKEvent("sdk_step", new JSONObject().put("step", 2));
        api().monitorEvent("fps", new JSONObject().put("fps", 58), new JSONObject(), new JSONObject());

        // The JSON in the log escapes slashes, so the link shows up as snssdk1234:\/\/open.
        assertTrue(logged("AppLog", "launch_log", "gd_label\":\"spring", "snssdk1234:\\/\\/open"));
        assertTrue(logged("AppLog", "launch_log", "enter_launch"));
        assertTrue(logged("AppLog", "level_up", "\"level\":3"));
        assertTrue(logged("AppLog", "purchase", "gems"));
        // The Adjust event keeps the event token and the params, and the opened URL is also passed
        // to Adjust.
        assertTrue(logged("AdjustSdk", "tok42", "gems"));
        assertTrue(logged("AdjustSdk", "game://invite/42"));
        assertTrue(logged("AppLog", "sdk_step"));
        assertTrue(logged("debug_monitor", "event fps", "\"fps\":58"));
    }

    @Test
    public void permissionRequestsReportTheUsersChoiceAndToastAFinalCameraDenial() throws Exception {
        awaitInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The role_id given here is expected later inside the permission_click event.
        api().setGameInfo(app(), new JSONObject().put("role_id", "r7"));
        List<Boolean> answers = new ArrayList<>();
        // Only allGranted is recorded, one entry per answer, in answer order.
        IPermissionReqListener listener = (allGranted, permissions, results) -> answers.add(allGranted);

        // With the permission already granted, the answer is checked straight after the call, so
        // it comes back without a system request.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        api().requestPermission(activity, new String[]{Manifest.permission.RECORD_AUDIO}, listener);
        assertEquals(List.of(true), answers);

        // CAMERA isn't granted, so a request is recorded on the shadow activity; the test answers
        // it through dispatchPermissionResult with the same request code.
        api().requestPermission(activity, new String[]{Manifest.permission.CAMERA}, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        api().dispatchPermissionResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // The denial appends false, shows the video-upload permission toast, and logs
        // permission_click with permission_id -2 and the role from setGameInfo.
        assertEquals(List.of(true, false), answers);
        assertEquals(app().getString(com.bytedance.ttgame.channel.base.R.string.gsdk_webview_upload_permission_video),
                ShadowToast.getTextOfLatestToast());
        assertTrue(logged("AppLog", "permission_click", "android.permission.CAMERA", "\"permission_id\":-2", "\"role_id\":\"r7\""));
    }

    @Test
    public void deviceStateComesFromTheBatteryAudioAndSettings() throws Exception {
        awaitInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any battery broadcast there is nothing to read, so the level is -1.
        assertEquals(-1, api().getBatteryLevel(app()), 0);

        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Level over scale: 40 / 100 = 0.4.
        assertEquals(0.4, api().getBatteryLevel(app()), 1e-9);
        assertTrue(api().isCharging(app()));

        List<Boolean> charging = new ArrayList<>();
        // The receiver gets true first, from the sticky charging broadcast already sent, then
        // false from the disconnect, hence the wait for two entries.
        api().batteryRegisterReceiver(app(), charging::add);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Broadcasts are delivered through the main looper, so the test idles until they arrive.
        idleUntil(() -> charging.size() == 2);
        assertEquals(List.of(true, false), charging);

        List<Boolean> headset = new ArrayList<>();
        api().headsetRegisterReceiver(app(), headset::add);
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idleUntil(() -> !headset.isEmpty());
        assertEquals(List.of(true), headset);
        assertTrue(api().isHeadsetPlugged(app()));

        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // Settings brightness runs 0 to 255, so 51 reads as 51 / 255 = 0.2 and setting 0.5 stores
        // 127 (0.5 × 255 = 127.5, truncated).
        assertEquals(0.2f, api().getScreenBrightness(activity), 0.01f);
        api().setScreenBrightness(activity, 0.5f);
        assertEquals(127, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void debugBoeAndSandboxSwitchesKeepTheirFlags() throws Exception {
        awaitInit();
        api().setDebug(app(), true);
        assertTrue(api().isDebugEnable());
        // Debug mode leaves exactly one Timber tree, a ThreadAwareDebugTree; turning it off swaps
        // in a ReleaseTree.
        assertEquals(1, Timber.forest().size());
        assertTrue(Timber.forest().get(0) instanceof ThreadAwareDebugTree);
        api().setDebug(app(), false);
        assertFalse(api().isDebugEnable());
        assertTrue(Timber.forest().get(0) instanceof ReleaseTree);

        // With a null context the BOE switch isn't kept, so the check with the app context still
        // reads false.
        api().setBoe(null, true, "boe_test");
        assertFalse(api().isBOEEnable(app()));
        api().setBoe(app(), true, "boe_test");
        assertTrue(api().isBOEEnable(app()));
        // The next start reads the switch and its header from the file that Channel.init reads.
        assertTrue(app().getSharedPreferences("shared_prefs_doraemon", 0).getBoolean("boe_flag_open", false));
        assertEquals("boe_test", app().getSharedPreferences("shared_prefs_doraemon", 0).getString("boe_header", null));

        api().setSandbox(app(), true);
        assertTrue(api().isSandboxEnable(app()));
        // The sandbox switch writes no boe_flag_open string into the tt_game preferences.
        assertNull(app().getSharedPreferences("tt_game", 0).getString("boe_flag_open", null));
    }
}
