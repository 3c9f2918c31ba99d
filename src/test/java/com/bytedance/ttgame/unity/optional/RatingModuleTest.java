/*
 * Drives the rating prompt through UNBridge calls the way Unity would. Each test has a local
 * GameServer running and a Robolectric activity set as UnityPlayer's current activity. Bridge
 * events are kept as "name code" strings, so the tests compare them as plain strings. The tests
 * cover three paths. In the SDK's own alert dialog, the positive button opens the store page and
 * the negative one raises a feedback event. In the game's own UI, the SDK only raises a show event
 * and then takes the custom-view calls. With serverJudge, no dialog appears while the server is
 * stopped.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StartedSdkTest;
import timber.log.Timber;

/** The rating prompt, the SDK's dialog or the game's own UI, called as Unity calls it. */
public class RatingModuleTest extends StartedSdkTest {
    /**
     * A thread-safe list, so that adds from the listener and reads in the test do not conflict.
     * Each entry is the event name, a space and the data's "code", or -1 when the code is missing,
     * e.g. "requestFeedbackBtnClickResult 0".
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // The server runs before anything calls the SDK; the serverJudge test stops it and starts
        // it again.
        GameServer.start(18080);
        UNBridge.setListener(new UNBridge.Listener() {
            @Override
            public void onCallback(String callName, JSONObject result) {
            }

            @Override
            public void onEvent(String name, JSONObject data) {
                events.add(name + " " + data.optInt("code", -1));
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // assertStorePageOpened reads the intents started from this same activity, so the SDK has
        // to launch the store from the activity set here.
        UnityPlayer.currentActivity = activity;
        awaitInit();
    }

    private static void request(JSONObject configInfo) throws Exception {
        // The rating options go nested under "configInfo", not at the top level of the call's
        // params.
        UNBridge.call("requestShowRatingView", new JSONObject().put("configInfo", configInfo));
    }

    private static AlertDialog shownPrompt() throws Exception {
        // Waiting for isShowing matters on a second request: the latest dialog may still be the
        // earlier, closed prompt until the new one appears.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JSONObject sdkDialog() throws Exception {
        // No useDefaultUI key here, and the SDK then shows its own dialog: "title" becomes the
        // dialog title and "secondTitle" its message.
        return new JSONObject().put("title", "Enjoying the game?").put("secondTitle", "Rate it")
                .put("positiveBtnText", "Rate").put("negativeBtnText", "Feedback");
    }

    private void assertStorePageOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.bytedance.ttgame.channel", intent.getDataString());
        // The intent is aimed at the store app's package, not left to any browser.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void theSdkDialogShowsTheGameTextsPraiseOpensTheStoreAndFeedbackReachesTheGame() throws Exception {
        request(sdkDialog());
        AlertDialog prompt = shownPrompt();
        assertEquals("Enjoying the game?", shadowOf(prompt).getTitle().toString());
        assertEquals("Rate it", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through the looper, so the store check waits until the prompt has
        // closed.
        idleUntil(() -> !prompt.isShowing());
        assertStorePageOpened();

        request(sdkDialog());
        shownPrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !events.isEmpty());
        // Exactly one entry: the earlier positive click raised no event, only the negative one
        // did.
        assertEquals(List.of("requestFeedbackBtnClickResult 0"), events);
    }

    @Test
    public void theGameOwnUiIsAskedToShowAndItsCallsReachTheService() throws Exception {
        // A DebugTree sends Timber output to android.util.Log, which is where ShadowLog collects
        // the "gsdk_rating_service" lines read below.
        Timber.plant(new Timber.DebugTree());
        request(new JSONObject().put("useDefaultUI", false));
        // With useDefaultUI false there is no dialog to wait for, so the test waits for the show
        // event instead.
        idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("requestCPAPPRateUIShowEvent 0"), events);

        UNBridge.call("customViewPraise", new JSONObject());
        // No idling is needed, because the praise call starts the store intent before it returns.
        assertStorePageOpened();
        UNBridge.call("customViewFeedback", new JSONObject());
        // Index 1, because index 0 is still the show event from the request.
        assertEquals("requestFeedbackBtnClickResult 0", events.get(1));
        UNBridge.call("customViewShow", new JSONObject());
        UNBridge.call("customViewDismiss", new JSONObject());
        UNBridge.call("customViewCancel", new JSONObject());
        // These are all the lines under this tag since the test began, not only those from the
        // three calls just above.
        List<String> reached = ShadowLog.getLogsForTag("gsdk_rating_service").stream().map(log -> log.msg).toList();
        assertEquals(2, reached.stream().filter(msg -> msg.contains("event: dialog_show")).count());
        assertEquals(2, reached.stream().filter(msg -> msg.contains("event: dialog_dismiss")).count());
    }

    @Test
    public void withServerJudgeThePromptShowsOnlyWhenTheServerAnswers() throws Exception {
        GameServer.stop();
        request(sdkDialog().put("serverJudge", true));
        // An absent dialog cannot be waited for, so the test waits until the service has logged
        // its server_judge step.
        idleUntil(() -> ShadowLog.getLogsForTag("gsdk_rating_service").stream().anyMatch(log -> log.msg.contains("server_judge")));
        // Null means no alert dialog has been created in this test at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Starts the server again with the same argument as in setup; the same request must now
        // show the prompt.
        GameServer.start(18080);
        request(sdkDialog().put("serverJudge", true));
        assertTrue(shownPrompt().isShowing());
    }
}
