package com.bytedance.ttgame.module.ad.api;

/**
 * The life of an interstitial ad, each call with the ad unit id; failures add the mediation's code.
 */
public interface InterstitialAdListener {
    void onAdLoaded(String unitId);

    void onAdLoadFailed(String unitId, int errorCode);

    void onAdDisplayed(String unitId);

    void onAdHidden(String unitId);

    void onAdClicked(String unitId);

    void onAdDisplayFailed(String unitId, int errorCode);
}
