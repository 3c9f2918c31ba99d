/*
 * Declares the SDK's calls grouped by concern: setup and environment flags, device and install
 * ids, event tracking, account login, switch, bind and succession codes, payment and goods, minors
 * limits, the age gate, and device state such as battery and headset. Rocket forwards to it both
 * initAfterAttachBaseContext and the init overload without an appId. RocketApplication triggers
 * initAfterAttachBaseContext from attachBaseContext, so that call comes before any init. Most
 * calls report back through a callback; a few return their value directly.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * The SDK's public API for the game, implemented by the channel layer (Channel) and handed out by
 * Rocket and ModuleManager as one instance.
 */
public interface IRocketApi extends IService {
    /**
     * The two init overloads differ only by appId, and the services varargs may be empty.
     */
    void init(Context context, String appId, InitCallback callback, IService... services);

    void init(Context context, InitCallback callback, IService... services);

    /**
     * Reached through Rocket from RocketApplication.attachBaseContext, so it runs before the
     * Application's onCreate and before init.
     */
    void initAfterAttachBaseContext(Context context);

    void initOnHomeActivity(Context context);

    Map<String, String> getBasicData(Context context);

    void changeLanguage(Context context, String lan_code);

    void setBoe(Context context, boolean openOrNot, String header);

    void setDebug(Context context, boolean isDebug);

    void setSandbox(Context context, boolean sandboxFlg);

    String getChannel(Context context);

    String getChannelOp(Context context);

    String getDeviceID(Context context);

    String getInstallID(Context context);

    <T> T getComponent(Class<T> componentClass);

    String getGSDKVersion();

    void setGMPatchVersion(Context context, String version);

    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener);

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult, plus the activity that
     * received them.
     */
    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void isEmulator(IEmulatorCallback<Boolean> callback);

    boolean isBOEEnable(Context context);

    void monitorEvent(String category, JSONObject metricsJsonObj, JSONObject dimensionJsonObj, JSONObject extraJsonObj);

    /**
     * Takes the arguments of Activity.onNewIntent, plus the activity that received the intent.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onLaunchEvent(Activity activity);

    void onEvent(String eventName, JSONObject jsonParam);

    void onEventWithAdjust(String eventName, String jsonParam, JSONObject extra);

    void requestTrackSDKEvent(String event, JSONObject param);

    void unBindNoUI(Activity activity, int channelId, IAccountCallback<UserInfoResult> callback);

    void appWillOpenUrl(Uri url, Context context);

    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * Returns the latest user directly, whereas getLatestUserInfo delivers the same type through
     * ILoginInfoCallback.
     */
    LatestUserInfo getLatestUserInfoSync();

    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * The userId is the kind of long id that ExtraData.getUserId returns for entries from
     * getHistoryAccount.
     */
    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> iAccountCallback);

    /**
     * Both switch calls take an ISwitchCallback, which has a third method, onLogout, besides
     * success and failure.
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    int getCurrentNetState(Context context);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    boolean isLogin();

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    boolean isCanAutoLoginNoUI();

    /**
     * Takes the same callback type as pay, typed to RocketPayResult.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void getLatestUserInfo(Activity activity, ILoginInfoCallback iLoginInfoCallback);

    void queryProducts(List<String> products, IQueryProductsCallback callback);

    void queryGoods(Context context, QueryGoodsParams param, IPayCallback<RocketGoods> callback);

    /**
     * Uses the same RocketPayInfo and RocketPayResult types as pay.
     */
    void receivePreregisterAwards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    void setGameInfo(Context context, JSONObject gameInfo);

    /**
     * The result is a PeerNetworkUserInfoResult, which extends UserInfoResult with an sdkOpenId.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    void forceRebindNoUI(Activity activity, int newAccountType, int oldAccountType, IAccountCallback<UserInfoResult> callback);

    void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * Delivers a list of ExtraData, whose getUserId values fit deleteHistoryAccount.
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * The create, change and query calls all deliver a SuccessionCodeResult.
     */
    void createSuccessionCode(String account, IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String account, IAccountCallback<SuccessionCodeResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    /**
     * Takes a SuccessionCodeInfo built from a succession id and its code.
     */
    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo codeInfo, IAccountCallback<UserInfoResult> callback);

    /**
     * Answers with a single boolean through IAgeGateCallback, whereas judgeAgeGate delivers a full
     * AgeGateResult.
     */
    void ageGate(Activity activity, IAgeGateCallback callback);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void setupFacebookAutoEnabled(boolean enable);

    void connectAccount(Activity activity, int accountType, IAccountCallback<UserInfoResult> callback);

    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * The result is a ChainPermissionResult, with a code, a message and hasPermission.
     */
    void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResult> callback);

    double getBatteryLevel(Context context);

    float getScreenBrightness(Activity activity);

    void setScreenBrightness(Activity activity, float brightness);

    boolean isCharging(Context context);

    boolean isHeadsetPlugged(Context context);

    boolean isDebugEnable();

    boolean isSandboxEnable(Context context);

    /**
     * Paired with batteryUnregisterReceiver for the same context; state changes arrive through
     * StateChangedCallback.
     */
    void batteryRegisterReceiver(Context context, StateChangedCallback callback);

    void batteryUnregisterReceiver(Context context);

    /**
     * Paired with headsetUnregisterReceiver, in the same way as the battery receiver.
     */
    void headsetRegisterReceiver(Context context, StateChangedCallback callback);

    void headsetUnregisterReceiver(Context context);

    /**
     * Reads synchronously the boolean that modifyAgeGateStatus sets.
     */
    boolean queryAgeGateStatus();

    String getSdkOpenId(Context context);

    void modifyAgeGateStatus(boolean isOn);
}
