/*
 * Exercises the share service after the SDK has started, driving it through Robolectric shadows.
 * The shadow package manager decides which channel apps count as installed, and the shadow
 * activity records each intent the service starts. Each model's event callback appends to the
 * results list, so the last entry is the outcome under test. The paths covered are a direct share
 * with its answer passed back through handleShareResultOnActivityResult, the selection panel, the
 * behind and silent entry points gated by login way and channel, per-channel refusals and
 * successes, and the storage-permission round trip on an older Android level. Several tests also
 * check analytics lines written under the AppLog log tag.
 */
package com.bytedance.ttgame.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.base.SharePanel;
import testsupport.StartedSdkTest;

/** The share service of the started program: to one channel, through the panel, behind, and the results the game's Activity hands on. */
public class ShareServiceTest extends StartedSdkTest {
    /**
     * Collects every TTShareResult delivered through the callbacks that model() installs. JUnit
     * builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<TTShareResult> results = new ArrayList<>();

    /**
     * Calls awaitInit before registering any packages, then builds and sets up a plain Activity.
     * The packages go onto the shadow package manager, so the service's install checks see them as
     * present. With no arguments, no channel app is installed.
     */
    private Activity start(String... installed) throws Exception {
        awaitInit();
        for (String packageName : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static IShareService service() {
        return ModuleManager.INSTANCE.getService(IShareService.class);
    }

    /**
     * Fills in title, target URL and thumbnail URL so that each test overrides only the field it
     * probes, such as a null thumbnail. The callback appends to results.
     */
    private TTShareModel model(TTShareItemType type, TTShareContentType contentType) {
        TTShareModel model = new TTShareModel();
        model.setShareType(type);
        model.setShareContentType(contentType);
        model.setTitle("Join me");
        model.setTargetUrl("https://game.example/invite");
        model.setThumbnailUrl("https://game.example/thumb.png");
        model.setEventCallBack(results::add);
        return model;
    }

    /**
     * Throws IndexOutOfBoundsException when no result has arrived, so a test that expects an
     * answer fails at once.
     */
    private TTShareResult last() {
        return results.get(results.size() - 1);
    }

    /**
     * A line matches only if its message starts with "event <name> " and contains the fragment.
     * Because of that prefix, "click_share" never matches a line logged for "mgame_click_share".
     */
    private static boolean logged(String event, String part) {
        return ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.startsWith("event " + event + " ") && l.msg.contains(part));
    }

    /**
     * Writes a real 8x8 PNG into the cache directory and returns its path. Every call overwrites
     * the same shot.png.
     */
    private static String imageFile() throws Exception {
        File file = new File(app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void shareToAChannelReachesTheAppAndItsAnswerComesBack() throws Exception {
        // Only the Messenger package is installed, so the share is started for result against it.
        // No result reaches the callback until the activity result is passed back.
        Activity activity = start("com.facebook.orca");
        service().share(activity, model(TTShareItemType.MESSENGER, TTShareContentType.H5));
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.orca", sent.intent.getPackage());
        assertTrue(results.isEmpty());
        // Cleared so the null-thumbnail share below can be shown to start nothing.
        shadowOf(activity).clearNextStartedActivities();
        // The request code taken from the started intent routes the answer back. RESULT_OK with a
        // post_id extra yields code 10000, and the post id is carried in errorMsg.
        service().handleShareResultOnActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals(10000, last().code);
        assertEquals(TTShareItemType.MESSENGER, last().shareType);
        assertEquals("p1", last().errorMsg);
        // The direct share is logged as click_share with channel and from fields, and a
        // secure_report line is logged for the share scene.
        assertTrue(logged("click_share", "{\"channel\":\"messenger\",\"from\":\"direct\"}"));
        assertTrue(logged("secure_report", "\"scene\":\"share\""));

        // With the thumbnail removed, the service answers 10023 through the callback and starts no
        // activity.
        TTShareModel noThumbnail = model(TTShareItemType.MESSENGER, TTShareContentType.H5);
        noThumbnail.setThumbnailUrl(null);
        service().share(activity, noThumbnail);
        assertEquals(10023, last().code);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePanelOffersTheInstalledChannelsAndSharesToTheOneChosen() throws Exception {
        // Two channel apps are installed, and the panel lists exactly these two, Messenger before
        // LINE.
        Activity activity = start("com.facebook.orca", "jp.naver.line.android");
        TTShareData data = new TTShareData();
        data.setActivity(activity);
        data.setContentType("text");
        data.setTitle("Join me");
        data.setEventCallBack(results::add);
        service().shareContent(data, true);

        // The panel is the latest shown dialog, and each of its item rows carries a name view.
        SharePanel panel = (SharePanel) ShadowDialog.getLatestDialog();
        ViewGroup items = panel.findViewById(R.id.share_sdk_panel_items);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            names.add(((TextView) items.getChildAt(i).findViewById(R.id.share_sdk_item_name)).getText().toString());
        }
        assertEquals(List.of("Messenger", "LINE"), names);

        // Clicking the second row closes the panel and sends a text intent to the LINE package,
        // with the title in EXTRA_TEXT. Code 10000 is reported at once, without any activity
        // result.
        items.getChildAt(1).performClick();
        assertFalse(panel.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals("Join me", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(10000, last().code);
        assertEquals(TTShareItemType.LINE, last().shareType);
        assertTrue(logged("share_intent", "{}"));
    }

    @Test
    public void shareBehindIsOnlyForTheToutiaoChannel() throws Exception {
        // With no apps installed, shareBehindEnable is false until the login way is set to
        // "douyin".
        Activity activity = start();
        assertFalse(service().shareBehindEnable());
        GameSdkConfig.setLoginWay("douyin");
        assertTrue(service().shareBehindEnable());

        TTShareData data = new TTShareData();
        data.setActivity(activity);
        data.setShareType("facebook");
        data.setContentType("text");
        data.setEventCallBack(results::add);
        // The silent share gives the callback no result, but it does log mgame_click_share for the
        // facebook channel.
        service().shareContentSilent(data, false);
        assertTrue(results.isEmpty());
        assertTrue(logged("mgame_click_share", "{\"channel\":\"facebook\",\"from\":\"direct\"}"));

        // This mutates the shared SdkConfig. The channel and login way are restored before the
        // asserts, so later tests see the original state even if an assert fails.
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        config.channel = "another_store";
        // With a channel other than toutiao, shareContentBehind answers 11003. The second call has
        // no callback and must not throw, so the last result still comes from the first call.
        service().shareContentBehind(activity, model(TTShareItemType.FACEBOOK, TTShareContentType.TEXT), false);
        TTShareModel noCallback = model(TTShareItemType.FACEBOOK, TTShareContentType.TEXT);
        noCallback.setEventCallBack(null);
        service().shareContentBehind(activity, noCallback, false);
        config.channel = "GooglePlay";
        GameSdkConfig.setLoginWay(null);
        assertEquals(11003, last().code);
        assertEquals("only channel toutiao can share behind", last().errorMsg);
    }

    @Test
    public void eachChannelRefusesWithoutItsAppAndTellsWhy() throws Exception {
        Activity activity = start();
        // Each row pairs an enum name with the name expected in the "not installed" toast. The
        // FACEBOOK row holds null because no toast text is checked for it.
        String[][] channels = {{"FACEBOOK", null}, {"MESSENGER", "Messenger"}, {"INSTAGRAM", "Instagram"},
                {"KAKAO", "KakaoTalk"}, {"LINE", "LINE"}, {"SNAPCHAT", "Snapchat"}};
        for (String[] channel : channels) {
            service().share(activity, model(TTShareItemType.valueOf(channel[0]), TTShareContentType.IMAGE));
            // With nothing installed, every channel answers 10011 with its own share type, and no
            // activity is started for any of them.
            assertEquals(channel[0], 10011, last().code);
            assertEquals(TTShareItemType.valueOf(channel[0]), last().shareType);
            if (channel[1] != null) {
                TextView toast = (TextView) ShadowToast.getLatestToast().getView();
                assertEquals(channel[1] + " is not installed", toast.getText().toString());
            }
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachInstalledChannelSharesThroughItsApp() throws Exception {
        // All six channel apps are installed, so each share below gets past the install check.
        Activity activity = start("com.facebook.katana", "com.facebook.orca", "com.instagram.android",
                "com.kakao.talk", "jp.naver.line.android", "com.snapchat.android");

        service().share(activity, model(TTShareItemType.FACEBOOK, TTShareContentType.H5));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", dialog.intent.getPackage());
        // A cancelled result for the FACEBOOK dialog yields 10001.
        service().handleShareResultOnActivityResult(dialog.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(10001, last().code);
        assertEquals(TTShareItemType.FACEBOOK, last().shareType);

        service().share(activity, model(TTShareItemType.MESSENGER, TTShareContentType.H5));
        dialog = shadowOf(activity).getNextStartedActivityForResult();
        // An "error" extra inside an OK result yields 10002, with the message wrapped as a
        // FacebookException string.
        service().handleShareResultOnActivityResult(dialog.requestCode, Activity.RESULT_OK, new Intent().putExtra("error", "blocked"));
        assertEquals(10002, last().code);
        assertEquals("com.facebook.FacebookException: blocked", last().errorMsg);
        shadowOf(activity).clearNextStartedActivities();

        TTShareModel image = model(TTShareItemType.LINE, TTShareContentType.IMAGE);
        image.setImageUrl(imageFile());
        service().share(activity, image);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getPackage());
        // The image reaches the app as a content URI in EXTRA_STREAM rather than as a file path.
        assertEquals("content", ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals(10000, last().code);

        service().share(activity, model(TTShareItemType.INSTAGRAM, TTShareContentType.TEXT));
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(10000, last().code);
        assertEquals(TTShareItemType.INSTAGRAM, last().shareType);

        TTShareModel snap = model(TTShareItemType.SNAPCHAT, TTShareContentType.IMAGE);
        snap.setImageUrl(imageFile());
        service().share(activity, snap);
        assertEquals("com.snapchat.android", shadowOf(activity).getNextStartedActivity().getPackage());
        File tooBig = new File(app().getCacheDir(), "big.png");
        try (RandomAccessFile out = new RandomAccessFile(tooBig, "rw")) {
            // 16 << 20 sets the length to 16 × 1,048,576 = 16,777,216 bytes. Sharing that file to
            // SNAPCHAT answers 10052 and starts nothing, while the earlier 8x8 image went through.
            out.setLength(16 << 20);
        }
        snap.setImageUrl(tooBig.getPath());
        service().share(activity, snap);
        assertEquals(10052, last().code);
        assertEquals(TTShareItemType.SNAPCHAT, last().shareType);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // KAKAO with TEXT_IMAGE content answers 10030 and starts nothing, even though the app is
        // installed.
        TTShareModel textAndImage = model(TTShareItemType.KAKAO, TTShareContentType.TEXT_IMAGE);
        textAndImage.setImageUrl(imageFile());
        service().share(activity, textAndImage);
        assertEquals(10030, last().code);
        assertEquals(TTShareItemType.KAKAO, last().shareType);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anImageShareOnAnOlderAndroidWaitsForTheStoragePermission() throws Exception {
        // SDK_INT is overwritten with P (API 28) for this test only. The finally block restores
        // the saved level so other tests are not affected.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Activity activity = start("jp.naver.line.android");
            TTShareModel image = model(TTShareItemType.LINE, TTShareContentType.IMAGE);
            image.setImageUrl(imageFile());
            // The same image share is made twice. Each time it requests WRITE_EXTERNAL_STORAGE and
            // waits for onRequestPermissionsResult, first with a denial and then with a grant.
            for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
                service().share(activity, image);
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
                service().onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, new int[]{grant});
            }
            // The denial produces the first result, 10002. The grant lets the share proceed with
            // 10000 and start the LINE intent.
            assertEquals(10002, results.get(0).code);
            assertEquals(10000, results.get(1).code);
            assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getPackage());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
