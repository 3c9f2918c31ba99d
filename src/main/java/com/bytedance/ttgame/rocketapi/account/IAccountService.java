/*
 * Declares the account service for login, logout, account switching and binding, succession codes,
 * minor limits, age gate checks, product queries and payments. Many operations return void and
 * report their outcome through a typed callback such as IAccountCallback, ISwitchCallback or
 * IPayCallback. A few queries, such as isLogin, getSdkOpenId and getLatestUserInfoSync, return
 * their value directly instead. Implementations are plugged in through IService.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

public interface IAccountService extends IService {
    void authBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback);

    /**
     * The final modifiers on these interface parameters are not part of the signature, so
     * implementations may declare or omit them freely.
     */
    void getHistoryAccount(final IAccountCallback<List<ExtraData>> callback);

    /**
     * userId is a long here and in switchAccountNoUI, while GameUserInfo stores userId as a
     * String, so callers moving between the two must convert it.
     */
    void deleteHistoryAccount(final long userId, final IAccountCallback<Boolean> callback);

    void switchAccountNoUI(final long userId, final ISwitchCallback<UserInfoResult> callback);

    void init(Context context);

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * The result type is PeerNetworkUserInfoResult rather than the UserInfoResult reported by the
     * other login calls, so callers need a differently typed callback.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    /**
     * Returns its value directly; no callback is involved.
     */
    BsdkUserInfoContext fetchBsdkUserInfoContext();

    /**
     * Takes only a Context and returns the id synchronously, whereas querySdkOpenIdWithUserId
     * looks up an id for a given userId through a callback.
     */
    String getSdkOpenId(final Context context);

    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    void createSuccessionCode(String userToken, IAccountCallback<SuccessionCodeResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity,
                              String userToken, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity,
                                     SuccessionCodeInfo successionCodeInfo,
                                     IAccountCallback<UserInfoResult> callback);

    void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback);

    void getMinorLimit(String country, String serverId, IMinorsCallback callback);

    void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback);

    void getLatestUserInfo(Activity activity, ILoginInfoCallback iLoginInfoCallback);

    /**
     * Returns a LatestUserInfo directly, whereas getLatestUserInfo needs an Activity and delivers
     * its result to an ILoginInfoCallback.
     */
    LatestUserInfo getLatestUserInfoSync();

    void initOnHomeActivity(Context context);

    void loginNoUI(Activity activity,
                   int loginType,
                   IAccountCallback<UserInfoResult> callback);

    void logout(Context context, final IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity,
                        int type,
                        IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * This is the only bind or login call here that returns an int as well as reporting through
     * its callback.
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * The payCallback is registered on the service rather than passed to a single call, unlike the
     * callback argument of pay.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> payCallback);

    /**
     * 登录
     * @param activity
     * @param callback
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * userId is a long, matching deleteHistoryAccount and switchAccountNoUI.
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback queryOpenDataCallback);

    /**
     * 设置Facebook autoLogLifecycleEvents
     * @param enabled
     */
    void setupFacebookAutoEnabled(boolean enabled);

    /**
     * 预约活动领奖
     * @param params
     * @param callback
     */
    void receivePreregisterAwards(Context context,RocketPayInfo params, IPayCallback<RocketPayResult> callback);

    /**
     * 支付
     * @param context
     * @param rocketPayInfo
     * @param callback
     */
    void pay(Activity context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    /**
     * 查询商品
     * @param context
     * @param params
     */
    void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback);

    /**
     * 判断AgeGate
     * @param callback
     */
    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    /**
     * 修改AgeGate状态
     */
    void modifyAgeGateStatus(boolean canShow);

    /**
     * 查询AgeGate状态
     */
    boolean queryAgeGateStatus();

    /**
    * 判断是否能免登
    */
    boolean isCanAutoLoginNoUI();

    /**
    * 判断是否登录
    */
    boolean isLogin();

    /**
    * 无UI的 受理码登录
    */
    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * 使用可传递上下文语境的changeLogin
     *
     * @param activity activity
     * @param callback callback
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    /**
     * forceRebind
     *
     * @param accountType 要登录的账号类型
     * @param bindType    要绑定的账号类型
     * @param callback    callback
     */
    void forceRebindNoUI(Activity activity, int accountType, int bindType, IAccountCallback<UserInfoResult> callback);

    /**
     * ageGate
     *
     * @param activity
     * @param iAgeGateCallback
     */
    void ageGate(Activity activity, IAgeGateCallback iAgeGateCallback);

    /**
     * The default body is empty, so implementations need override it only when they handle an
     * Activity's new Intent, and callers may invoke it unconditionally.
     */
    default void onNewIntent(Activity activity, Intent intent) {
    }
}
