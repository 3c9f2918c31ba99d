/*
 * Drives the ad module through the UnityBridgeTest helpers. call sends a named method with
 * key/value params, and await waits for a named callback, optionally matching one field, and
 * returns its JSON. One test walks a rewarded ad from initialization through load, show, click,
 * completion, reward and hide, then sets the privacy flags and reads them back from the service.
 * The other shows an interstitial that never loaded.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.ad.api.IAdService;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

import ads.AdMediationService;

public class AdModuleTest extends UnityBridgeTest {
    @Test
    public void aRewardedAdLoadsShowsIsClickedAndRewardsAndThePrivacyFlagsAreSet() throws Exception {
        call("setHasUserConsent", "hasUserConsent", false);
        call("initializeAdSDK");
        // Because consent is set to false before initializing, the init callback reports
        // CONSENT_DIALOG_APPLIES.
        assertEquals(AdMediationService.CONSENT_DIALOG_APPLIES, await("initializeAdSDK", null, null).getInt("consentDialogState"));

        call("loadRewardedAd", "unitId", "r1");
        assertEquals(0, await("AdEvent", "type", "onRewardedAdLoad").getInt("code"));
        assertEquals(true, call("isRewardedAdReady"));
        call("showRewardedAd", "placement", "coins");
        await("AdEvent", "type", "onRewardedVideoStarted");
        assertEquals(0, await("AdEvent", "type", "onRewardedAdDisplay").getInt("code"));
        // The ad view is added as the last child of the decor view, so clicking that child fires
        // onRewardedAdClick for unit r1.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals("r1", await("AdEvent", "type", "onRewardedAdClick").getString("unitId"));
        // Advancing the main looper by AD_DURATION_MS runs the ad to its end, which produces the
        // completed, reward and hide events. After hide, the ad is no longer ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdMediationService.AD_DURATION_MS));
        await("AdEvent", "type", "onRewardedVideoCompleted");
        // The reward is labelled with the placement passed to showRewardedAd and has an amount of
        // 1.
        assertEquals(1, await("AdEvent", "rewardLabel", "coins").getInt("rewardAmount"));
        await("AdEvent", "type", "onRewardedAdHide");
        assertEquals(false, call("isRewardedAdReady"));

        call("setIsAgeRestrictedUser", "isAgeRestrictedUser", true);
        call("setDoNotSell", "doNotSell", true);
        call("setFBDataProcessingParams", "options", new JSONArray().put("LDU"), "country", 1, "state", 1000);
        AdMediationService ads = (AdMediationService) ModuleManager.INSTANCE.getService(IAdService.class);
        assertTrue(ads.isAgeRestrictedUser());
        assertTrue(ads.isDoNotSell());
        assertFalse(ads.hasUserConsent());
        assertArrayEquals(new String[]{"LDU"}, ads.getDataProcessingOptions());
    }

    @Test
    public void anInterstitialShownBeforeItLoadedReportsTheFailedDisplay() throws Exception {
        call("initializeAdSDK");
        await("initializeAdSDK", null, null);
        assertEquals(false, call("isInterstitialAdReady"));
        call("showInterstitialAd", "placement", "menu");
        // Showing before any load answers the display event with ERROR_NOT_READY.
        assertEquals(AdMediationService.ERROR_NOT_READY, await("AdEvent", "type", "onInterstitialAdDisplay").getInt("code"));
    }
}
