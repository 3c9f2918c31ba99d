/*
 * Exercises the upgrade check through the checkUpgrade bridge call against a GameServer whose
 * target and minimum versions are set per test. Every callback result overwrites one shared
 * reference, and check clears it first, so each check returns only its own answer. Without UI, the
 * game gets the version data and drives the upgrade itself with startCustomUpgrade and
 * cancelCustomUpgrade. With UI, the SDK shows a dialog. Its confirm button opens the store page;
 * its cancel button closes the dialog, or for a forced update finishes the activity.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.module.upgrade.impl.R;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.StartedSdkTest;

/** The upgrade check and the game's own upgrade UI, called as Unity calls them. */
public class UpgradeModuleTest extends StartedSdkTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.bytedance.ttgame.channel";
    /**
     * Holds only the latest callback result, and is safe to read from the test while the listener
     * sets it.
     */
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        GameServer.start(18080);
        // A target of "2.10.1" makes needUpgrade true by default. The minimum of "0" keeps the
        // update optional until the forced-update test raises it to "3".
        GameServer.upgradeTargetVersion = "2.10.1";
        GameServer.upgradeMinVersion = "0";
        UNBridge.setListener(new UNBridge.Listener() {
            @Override
            public void onCallback(String callName, JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onEvent(String name, JSONObject data) {
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        awaitInit();
    }

    private JSONObject check(boolean withUI) throws Exception {
        // Clearing first makes the wait below end on this call's answer, not on one left over from
        // an earlier check.
        answer.set(null);
        UNBridge.call("checkUpgrade", new JSONObject().put("withUI", withUI));
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    private Dialog shownDialog() throws Exception {
        // Waits for a showing dialog, so a dialog closed by an earlier click is not returned
        // again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertStorePageOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void theGameGetsTheUpdateAndStartsOrDeclinesItInItsOwnUi() throws Exception {
        JSONObject result = check(false);
        assertTrue(result.getBoolean("needUpgrade"));
        assertEquals(STORE_PAGE, result.getString("url"));
        assertEquals("2.10.1", result.getString("targetVersion"));
        assertFalse(result.getBoolean("isForceUpgrade"));
        assertEquals("Version 2.10.1 is available.", result.getString("text"));
        // withUI false gives the data only: no dialog of any kind has been created.
        assertNull(ShadowDialog.getLatestDialog());

        UNBridge.call("startCustomUpgrade", new JSONObject());
        // startCustomUpgrade opens the store before returning, so the intent can be checked at
        // once.
        assertStorePageOpened(activity);
        UNBridge.call("cancelCustomUpgrade", new JSONObject());
        // cancelCustomUpgrade is seen only through the analytics log: an update_quit event whose
        // params carry is_continue "2".
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(log -> log.msg.contains("event update_quit") && log.msg.contains("\"is_continue\":\"2\"")));
    }

    @Test
    public void noUpdateAndAServerFailureAnswerTheirCodes() throws Exception {
        // A target of "0" gives no update; the answer carries code -72002, while a stopped server
        // gives -72003.
        GameServer.upgradeTargetVersion = "0";
        JSONObject none = check(false);
        assertFalse(none.getBoolean("needUpgrade"));
        assertEquals(-72002, none.getInt("code"));

        GameServer.stop();
        JSONObject error = check(false);
        assertFalse(error.getBoolean("needUpgrade"));
        assertEquals(-72003, error.getInt("code"));
    }

    @Test
    public void withUiTheDialogShowsEvenAfterACheckWithoutUiAndConfirmOpensTheStore() throws Exception {
        check(false);
        // The earlier no-UI check must not keep this UI check from showing its dialog.
        check(true);
        Dialog dialog = shownDialog();
        // The dialog's tip text is the same text the no-UI answer returned.
        assertEquals("Version 2.10.1 is available.", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The click closes the dialog at once, with no idling needed.
        assertFalse(dialog.isShowing());
        assertStorePageOpened(activity);

        check(true);
        dialog = shownDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A cancel on an optional update neither finishes the game nor starts anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDialogLeftUpByAFinishedActivityIsNotReusedForTheNextOne() throws Exception {
        check(true);
        Dialog first = shownDialog();
        activity.finish();
        // The new activity becomes the current one before the next check, while the first dialog
        // still belongs to the finished activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        check(true);
        assertNotSame(first, shownDialog());
    }

    @Test
    public void cancellingAForcedUpdateFinishesTheGame() throws Exception {
        // A minimum of "3" makes the update forced, and the dialog's cancel button then reads
        // "Exit".
        GameServer.upgradeMinVersion = "3";
        assertTrue(check(true).getBoolean("isForceUpgrade"));
        Dialog dialog = shownDialog();
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals("Exit", cancel.getText().toString());
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }
}
