package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;
import java.util.Map;

/**
 * The account module: signs the player in (login panels, third-party sign-in, guest), binds
 * third-party accounts, keeps the account history and runs the age gate. A signed-in user still
 * has to be verified by the game server.
 */
public interface ITTAccountService extends IService {
    void init(TTAccountConfig config);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback);

    void loginWithoutUI(Context context, int userType, ICallback<TTUserInfoResult> callback);

    void createVisitor(Activity activity, ICallback<TTUserInfoResult> callback);

    void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback);

    /** Like autoLoginWithoutUI, but a -3000 failure carries the stored user in its data. */
    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback);

    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> callback);

    void switchAccountWithoutUI(UserInfoData account, ICallback<TTUserInfoResult> callback);

    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> callback);

    void authBindWithoutUI(Context context, int userType, ICallback<TTUserInfoResult> callback);

    void unBindWithoutUI(Context context, int userType, ICallback<TTUserInfoResult> callback);

    void forceRebindWithoutUI(Context context, int userType, int connectType, ICallback<TTUserInfoResult> callback);

    void connectAccount(Activity activity, int userType, ICallback<TTUserInfoResult> callback);

    boolean isLogin();

    boolean isAutoLogin();

    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData account, ICallback<Boolean> callback);

    void createSuccessionCode(String identityVerifyToken, ICallback<TTSuccessionCodeResult> callback);

    void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String successionCode, ICallback<TTSuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo successionCodeInfo, ICallback<TTUserInfoResult> callback);

    /** Asks for an activation code and sends the login request of paramMap again with it. */
    void openActivationCodePanel(Activity activity, Map<String, Object> paramMap, ICallback<SdkUserInfo> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    void judgeAgeGate(IAccountAgeGateCallback callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean isSuccess);

    void setupFacebookAutoEnabled(boolean isEnabled);

    void hasOpenFriendChainPermission(int userType, ICallback<ChainPermissionResponse> callback);

    /** The signed-in user, or null. */
    TTUserInfo getUserInfo();
}
