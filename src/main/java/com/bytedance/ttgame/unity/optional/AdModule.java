/*
 * Bridges ad calls from the game side to the IAdService component, and sends the ad SDK's
 * callbacks back as events. initializeAdSDK must run first. Only its init callback registers the
 * AdEvent event, installs the interstitial and rewarded listeners through addListener, and answers
 * the caller with the consent dialog state. The load, readiness and show calls look the same
 * service up from ComponentsHelper on every call. Their outcomes come back through those
 * listeners, not through return values. Each listener callback builds a JSONObject with a "type"
 * field and the unit id, and sends it under AdEvent.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.ad.api.AdInitializationListener;
import com.bytedance.ttgame.module.ad.api.IAdService;
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener;
import com.bytedance.ttgame.module.ad.api.RewardedAdListener;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 广告相关的J2C接口
 */
public class AdModule implements BaseModule {

    /**
     * Supplies the current Activity for init and for the two load calls, and is passed as the
     * context argument of the three privacy setters.
     */
    private GameApplication app;

    public AdModule(GameApplication app) {
        this.app = app;
    }

    /**
     * 事件名：广告事件
     */
    public static final String AdEvent = "AdEvent";


    /* method name start */
    public static final String InitializeAdSDK = "initializeAdSDK";
    public static final String SetHasUserConsent = "setHasUserConsent";
    public static final String SetIsAgeRestrictedUser = "setIsAgeRestrictedUser";
    public static final String SetDoNotSell = "setDoNotSell";
    public static final String LoadInterstitialAd = "loadInterstitialAd";
    public static final String IsInterstitialAdReady = "isInterstitialAdReady";
    public static final String ShowInterstitialAd = "showInterstitialAd";
    public static final String LoadRewardedAd = "loadRewardedAd";
    public static final String IsRewardedAdReady = "isRewardedAdReady";
    public static final String ShowRewardedAd = "showRewardedAd";
    public static final String SetFBDataProcessingParams = "setFBDataProcessingParams";

    /* method name end */


    /**
     * 调用Ad中台初始化SDK接口
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = InitializeAdSDK)
    public void initializeAdSDK(@UNBridgeParam UNBridgeContext bridgeContext) {
        // Init is asynchronous. The bridge context is captured by the anonymous listener and
        // answered only when the SDK reports initialization, so the caller gets no result until
        // onSdkInitialized runs.
        ComponentsHelper.getComponent(IAdService.class).init(app.getCurrentActivity(), new AdInitializationListener() {
            @Override
            public void onSdkInitialized(int consentDialogState) {
                JSONObject jsonObject = new JSONObject();

                // A failed put is swallowed and the callback carries on, so the caller would
                // receive an empty object instead of an error.
                try {
                    jsonObject.put("consentDialogState", consentDialogState);
                } catch (JSONException e) {

                }
                // The event is registered before addListener installs the listeners that send on
                // it, and before the caller is answered.
                UNBridge.registerEvent(AdEvent);
                addListener();
                // Answering last means listeners are already in place when the game side learns
                // init finished. For example, a consentDialogState of 2 is delivered as
                // {"consentDialogState":2}.
                bridgeContext.callBackResult(jsonObject);
            }
        });
    }

    /**
     * Hands the service one interstitial and one rewarded listener. It runs only from the init
     * callback, so no ad events reach the game side before initializeAdSDK has completed.
     */
    private void addListener() {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                // Load success and load failure share the type "onInterstitialAdLoad". The game
                // side tells them apart by "code", which is 0 here and the SDK error code in
                // onAdLoadFailed.
                BaseModule.add(object, "type", "onInterstitialAdLoad");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", 0);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int errorCode) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onInterstitialAdLoad");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", errorCode);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                // Display success uses code 0, while onAdDisplayFailed below reuses this same type
                // with the SDK's error code.
                BaseModule.add(object, "type", "onInterstitialAdDisplay");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", 0);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                // Hide and click events carry only type and unitId, with no "code" field.
                BaseModule.add(object, "type", "onInterstitialAdHide");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onInterstitialAdClick");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int errorCode) {
                JSONObject object = new JSONObject();
                // Shares the type with onAdDisplayed, so a non-zero code under
                // "onInterstitialAdDisplay" means the ad failed to show.
                BaseModule.add(object, "type", "onInterstitialAdDisplay");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", errorCode);
                UNBridge.sendEvent(AdEvent, object);
            }
        });
        // Rewarded events follow the interstitial scheme with "onRewarded…" types and the same
        // code convention. They add video start, video completion and reward events.
        service.setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedVideoStarted");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onRewardedVideoCompleted(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedVideoCompleted");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onUserRewarded(@NotNull String unitId, @NotNull String label, int amount) {
                JSONObject object = new JSONObject();
                // The reward label and amount are passed through as the SDK gives them. For
                // example, label "coins" and amount 50 are sent as rewardLabel "coins" and
                // rewardAmount 50 with this unitId.
                BaseModule.add(object, "type", "onRewardedAdReceivedReward");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "rewardLabel", label);
                BaseModule.add(object, "rewardAmount", amount);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                // As with interstitials, load success and failure both use "onRewardedAdLoad" and
                // differ only in "code" (0 versus the SDK error code).
                BaseModule.add(object, "type", "onRewardedAdLoad");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", 0);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int errorCode) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedAdLoad");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", errorCode);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                // Display success and onAdDisplayFailed share "onRewardedAdDisplay", with code 0
                // for success.
                BaseModule.add(object, "type", "onRewardedAdDisplay");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", 0);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedAdHide");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedAdClick");
                BaseModule.add(object, "unitId", unitId);
                UNBridge.sendEvent(AdEvent, object);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int errorCode) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "type", "onRewardedAdDisplay");
                BaseModule.add(object, "unitId", unitId);
                BaseModule.add(object, "code", errorCode);
                UNBridge.sendEvent(AdEvent, object);
            }
        });
    }

    /**
     * 加载插屏广告
     *
     * @param unitId 广告Id
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = LoadInterstitialAd)
    public void loadInterstitialAd(@UNBridgeParam(value = "unitId") String unitId) {
        // The load needs the current Activity. Its result arrives later as an
        // "onInterstitialAdLoad" AdEvent, and this method returns nothing.
        ComponentsHelper.getComponent(IAdService.class).loadInterstitialAd(unitId, app.getCurrentActivity());
    }

    /**
     * 加载的插屏广告是否就绪
     *
     * @return 是否就绪
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = IsInterstitialAdReady, sync = true)
    public boolean isInterstitialAdReady() {
        // A synchronous bridge call whose boolean goes straight back to the caller. It takes no
        // unit id, so it reports whatever readiness the service itself tracks.
        return ComponentsHelper.getComponent(IAdService.class).isInterstitialAdReady();
    }

    /**
     * 播放插屏广告
     *
     * @param placement 广告场景Id
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = ShowInterstitialAd)
    public void showInterstitialAd(@UNBridgeParam(value = "placement") String placement) {
        // Shows by placement, not by unit id. The outcome comes back only through the display,
        // hide or display-failed events.
        ComponentsHelper.getComponent(IAdService.class).showInterstitialAd(placement);
    }

    /**
     * 加载激励式视频广告
     *
     * @param unitId 广告Id
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = LoadRewardedAd)
    public void loadRewardedAd(@UNBridgeParam(value = "unitId") String unitId) {
        // Like the interstitial load, this needs the current Activity and reports through an
        // "onRewardedAdLoad" event.
        ComponentsHelper.getComponent(IAdService.class).loadRewardedAd(unitId, app.getCurrentActivity());
    }

    /**
     * 加载的激励视频是否就绪
     *
     * @return 是否就绪
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = IsRewardedAdReady, sync = true)
    public boolean isRewardedAdReady() {
        // A synchronous call that returns the service's rewarded readiness directly, with no unit
        // id argument.
        return ComponentsHelper.getComponent(IAdService.class).isRewardedAdReady();
    }

    /**
     * 播放激励视频
     *
     * @param placement 广告场景
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = ShowRewardedAd)
    public void showRewardedAd(@UNBridgeParam(value = "placement") String placement) {
        // The show result and any reward arrive as AdEvent events from the rewarded listener.
        ComponentsHelper.getComponent(IAdService.class).showRewardAd(placement);
    }

    /**
     * 设置是否允许应用程序分匹配广告
     *
     * @param hasUserConsent 是否为完全同意
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SetHasUserConsent)
    public void setHasUserConsent(@UNBridgeParam(value = "hasUserConsent") boolean hasUserConsent) {
        // Each privacy flag is forwarded unchanged together with the application as context.
        // Nothing is stored in this module.
        ComponentsHelper.getComponent(IAdService.class).setHasUserConsent(hasUserConsent, app);

    }

    /**
     * 设置是否允许对面向儿童的应用程序开启隐私保护，可选
     *
     * @param isAgeRestrictedUser 是否开启隐私保护
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SetIsAgeRestrictedUser)
    public void setIsAgeRestrictedUser(@UNBridgeParam(value = "isAgeRestrictedUser") boolean isAgeRestrictedUser) {
        ComponentsHelper.getComponent(IAdService.class).setIsAgeRestrictedUser(isAgeRestrictedUser, app);
    }

    /**
     * 设置广告商不能    出售收集到的用户信息，可选
     *
     * @param doNotSell 是否出售收集到的用户信息
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SetDoNotSell)
    public void setDoNotSell(@UNBridgeParam(value = "doNotSell") boolean doNotSell) {
        ComponentsHelper.getComponent(IAdService.class).setDoNotSell(doNotSell, app);
    }

    /**
     * 设置FaceBook的数据处理参数
     *
     * @param options 数据处理设置
     * @param country 国家代码
     * @param state   州代码
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = SetFBDataProcessingParams)
    public void setFBDataProcessingParams(@UNBridgeParam(value = "options") List<String> options, @UNBridgeParam(value = "country") int country, @UNBridgeParam(value = "state") int state) {
        IAdService adService = ComponentsHelper.getComponent(IAdService.class);
        // A null options list becomes an empty array, so the service always receives an array.
        // Country and state are passed through as given.
        if (options == null) {
            adService.setDataProcessingOptions(new String[]{}, country, state);
        } else {
            String[] tmp = new String[options.size()];
            // toArray fills the pre-sized array in list order. For example, a two-element list
            // yields a String[2] holding the same two strings.
            adService.setDataProcessingOptions(options.toArray(tmp), country, state);
        }
    }
}
