package com.bytedance.ttgame.module.ad.api;

/**
 * The life of a rewarded ad: that of an interstitial, plus the video's start and end and the reward.
 */
public interface RewardedAdListener extends InterstitialAdListener {
    void onRewardedVideoStarted(String unitId);

    void onRewardedVideoCompleted(String unitId);

    void onUserRewarded(String unitId, String label, int amount);
}
