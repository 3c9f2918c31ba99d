package com.bytedance.ttgame.module.ad.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Ads through the ad mediation: init, then load and show interstitial and rewarded ads, with the
 * results reported to the listeners set here; and the user's privacy flags for the ad networks.
 */
public interface IAdService extends IService {
    void init(Activity activity, AdInitializationListener listener);

    void setInterstitialAdListener(InterstitialAdListener listener);

    void setRewardedAdListener(RewardedAdListener listener);

    void loadInterstitialAd(String unitId, Activity activity);

    boolean isInterstitialAdReady();

    void showInterstitialAd(String placement);

    void loadRewardedAd(String unitId, Activity activity);

    boolean isRewardedAdReady();

    void showRewardAd(String placement);

    void setHasUserConsent(boolean hasUserConsent, Context context);

    void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context);

    void setDoNotSell(boolean doNotSell, Context context);

    void setDataProcessingOptions(String[] options, int country, int state);
}
