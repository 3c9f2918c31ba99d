/*
 * Runs the account server calls for channel login and turns their replies into UserInfoResult
 * objects for IAccountCallback listeners. Each instance builds one network client for
 * GSDK_SERVER_URL and creates its LoginApi or RealNameApi proxy per request. The verifyLogin
 * overloads post device, channel and login ids to the login endpoint and pass the reply through
 * adapt, which writes the open id, token and verify flag into GameSdkConfig. They then report
 * success or failure, or hand a -3001 reply to an activation code view whose result comes back
 * through handleActivationCodeVeify. exchangeAccessToken, logout and realNameVerify are single
 * requests that update or clear the same GameSdkConfig state, and getLatestUserInfo reads the
 * newest stored account from the database off the main thread.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.api.RealNameApi;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.account.pojo.VerifyResponse;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.AccountUtil;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.rocketapi.account.ExchangeData;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import core.base.ApiResponse;
import core.base.Header;
import core.base.LoginStateHelper;
import core.base.ResponseCallback;
import core.base.SpHelper;
import core.base.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Keeps no session fields of its own apart from mExtras; the session a login produces is written
 * through static calls on GameSdkConfig, LoginStateHelper and LatestLoginInfoManager, so callers
 * read it from there rather than from the loader.
 */
public class AccountLoader {
    /**
     * Tag for the LoginLogger lines about login id updates; LOGIN_TAG below is the tag used with
     * Timber.
     */
    private static final String TAG = "AccountLoader";
    /**
     * Parses the activation code view's JSON reply into SdkUserInfo in the -3001 branches of both
     * verifyLogin overloads that handle it.
     */
    private Gson gson;
    /**
     * Built for ChannelConstants.GSDK_SERVER_URL in both constructors; every request method
     * creates its API proxy from this one client.
     */
    private IRetrofit retrofit;
    /**
     * Optional channel account data from the second constructor. adapt copies its keys into
     * ExtraData, and the login monitors read its "userId" key in place of
     * GameSdkConfig.getsUserId() when that key is present. Stays null with the no-argument
     * constructor, which skips both uses.
     */
    private HashMap<String, Object> mExtras = null;

    private static final String LOGIN_TAG = "gsdk_login";
    /**
     * Message paired with code -3000 when there is no server reply, and the text handed to
     * extraCallback.onFailed on transport failures.
     */
    private static final String NETWORK_ERROR = "network error";

    /**
     * Without extras, adapt fills ExtraData only from the server reply, the params and the SDK
     * config.
     */
    public AccountLoader() {
        gson = new Gson();
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    /**
     * The map is kept by reference, so entries the caller changes later show up in adapt and in
     * the login monitors.
     */
    public AccountLoader(HashMap<String, Object> extras) {
        gson = new Gson();
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        this.mExtras = extras;
    }

    /**
     * Maps a login reply into a UserInfoResult and, whenever the reply carries data, stores the
     * session in GameSdkConfig as a side effect. It does not look at info.getCode() before
     * storing, so a reply with data and a non-zero code still writes the open id and token;
     * callers decide success from result.code afterwards.
     */
    private UserInfoResult adapt(SdkUserInfo info, VerifyLoginParams params) {
        UserInfoResult result = new UserInfoResult();
        // Missing reply, data or params: only code and message are returned. With info null the
        // code is -1, so for example a verifyLogin reply with no body yields -1, which matches
        // neither 0 nor -3001 and takes the generic failure path rather than the -3000 network
        // path.
        if (info == null || info.getData() == null || params == null) {
            if (info != null) {
                result.code = info.getCode();
                result.message = info.getMessage();
            } else {
                result.code = -1;
            }
            return result;
        }
        result.message = info.getMessage();
        result.code = info.getCode();
        UserInfo userInfo = new UserInfo();
        // Login state is keyed by the account create time; resetUserInfo clears it by setting an
        // empty string.
        LoginStateHelper.setLoginState(info.getData().getCreateTime());
        // The open id and token stored here are what logout and realNameVerify send later, and
        // what the success monitor reads back through getUniqueId.
        GameSdkConfig.setUniqueId(info.getData().getSdkOpenId());
        GameSdkConfig.setAccessToken(info.getData().getAccessToken());
        GameSdkConfig.setUserCreateTime(info.getData().getCreateTime());

        GameSdkConfig.setsIsVerify(info.getData().isVerified());
        userInfo.setToken(info.getData().getAccessToken());
        ExtraData data = new ExtraData();
        // User type 1 is treated as a guest, the same rule getLatestUserInfo applies to stored
        // accounts.
        data.setGuest(1 == params.getUserType());
        data.setUserType(params.getUserType());
        data.setVerified(info.getData().isVerified());
        data.setIdentityType((Integer)ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("identity_type"));
        if(SdkCoreData.getInstance().getConfig() != null){
            data.setChannel(SdkCoreData.getInstance().getConfig().channel);
        }
        if(SdkCoreData.getInstance().getAppContext() != null){
            // The guest entrance flag defaults to true when the preference was never written, and
            // is only set when an app context exists.
            boolean isGuestEntrance = SpHelper.getBoolean("is_guest_entrance", SdkCoreData.getInstance().getAppContext(), true);
            data.setGuestEntrance(isGuestEntrance);
        }

        // Each cast expects the exact boxed type. A missing boolean or long key fails on unboxing
        // and the catch logs it, skipping the keys after it: for example with no "isBound",
        // userId, nickname, avatar and token stay set but loginTime, hasPwd, mobile and the bind
        // fields are skipped.
        if (mExtras != null) {
            try {
                data.setUserId((long)mExtras.get("userId"));
                data.setNickname((String)mExtras.get("nickName"));
                data.setAvatarUrl((String)mExtras.get("avatarUrl"));
                data.setToken((String)mExtras.get("token"));
                data.setBound((boolean)mExtras.get("isBound"));
                data.setLoginTime((long)mExtras.get("loginTime"));
                data.setHasPwd((boolean)mExtras.get("hasPwd"));
                data.setMobile((String)mExtras.get("mobile"));
                // The bind list is read only when its key exists, and its elements are not checked
                // against ExtraBindData when cast.
                if (mExtras.containsKey("i18n_bind_infos")) {
                    data.setI18nBindData((List<ExtraBindData>) this.mExtras.get("i18n_bind_infos"));
                }
                data.setBindType((Integer) mExtras.get("bindType"));
                data.setBindStatus((Integer) mExtras.get("bindStatus"));
            } catch (Exception e) {
                Timber.tag(LOGIN_TAG).e(e);
            }
        }
        // These run after the extras block, so the user id from params always replaces any userId
        // copied from mExtras.
        data.setChannelId(params.getChannelId());
        data.setUserId(params.getUserId());
        userInfo.setExtraData(data);

        result.data = userInfo;

        return result;
    }

    /**
     * Stores the exchanged identity; failure paths pass empty strings, which overwrites any open
     * id and token left from an earlier exchange.
     */
    private void exchangeSetResult(String sdkOpenId, String accessToken) {
        GameSdkConfig.setUniqueId(sdkOpenId);
        GameSdkConfig.setAccessToken(accessToken);
    }

    /**
     * Failure result for the server's code and message when a reply exists, otherwise -3000 with
     * NETWORK_ERROR, the pair the login paths treat as a network failure.
     */
    private UserInfoResult getErrorResult(@Nullable SdkUserInfo info) {
        UserInfoResult result = new UserInfoResult();
        if (info != null) {
            result.code = info.getCode();
            result.message = info.getMessage();
        } else {
            result.code = -3000;
            result.message = NETWORK_ERROR;
        }
        return result;
    }

    /**
     * Builds a LatestUserInfo from the first history account row and the fusion record stored
     * under that user id. When there is no history row, the callback still runs with an empty
     * LatestUserInfo whose gameUserInfo is left unset.
     */
    public static void getLatestUserInfo(ILoginInfoCallback callback){
        //后台线程执行查库，返回主线程
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LatestUserInfo info = new LatestUserInfo();
                IDatabaseService service =  ModuleManager.INSTANCE.getService(IDatabaseService.class);
                // Only index 0 is used, so which account counts as latest follows the order the
                // DAO returns.
                List<UserInfoData>  userInfoDatas = service.getUserInfoDao().getHistoryAccountByThread();
                FusionUserInfoDao fusionUserInfoDao = service.getFusionUserInfoDao();

                if(userInfoDatas != null && userInfoDatas.size()>0){
                    UserInfoData userInfo = userInfoDatas.get(0);
                    if(!TextUtils.isEmpty(""+userInfo.userId)){
                        // The user id, turned into text by concatenation, is the key for the
                        // fusion record lookup.
                        List<FusionUserInfoData> fusionUserInfos = fusionUserInfoDao.getFusionUserInfo(""+userInfo.userId);
                        // Open id and token come from the first fusion row only; with no row they
                        // stay unset while gameUserInfo below is still filled.
                        if(fusionUserInfos != null && fusionUserInfos.size()>0){
                            info.sdkOpenId =fusionUserInfos.get(0).sdkOpenId;
                            info.token = fusionUserInfos.get(0).accessToken;
                        }
                    }
                    GameUserInfo userInfoResultData = new GameUserInfo();
                    userInfoResultData.userType = userInfo.userType;
                    userInfoResultData.isGuest = userInfo.userType == 1 ? true : false;
                    userInfoResultData.isVerified = userInfo.isVerified;
                    userInfoResultData.userId = String.valueOf(userInfo.userId);
                    // Channel fields come from the live SDK config, not the stored row, so they
                    // reflect the channel the app runs with now.
                    userInfoResultData.channelId = SdkCoreData.getInstance().getConfig().getChannelOp();
                    userInfoResultData.channel = SdkCoreData.getInstance().getConfig().channel;
                List<ConnectInfoData> bindAccounts = userInfo.connect_infos;
                List<ExtraBindData>  bindDataList = null;
                // connect_infos stays null, not an empty list, when the stored account has no
                // bound accounts.
                if (bindAccounts != null && !bindAccounts.isEmpty()) {
                    bindDataList = new ArrayList<>();
                    for (ConnectInfoData connectInfoData : bindAccounts) {
                        ExtraBindData data = new ExtraBindData();
                        data.userId = connectInfoData.puid;
                        data.user_type = connectInfoData.user_type;
                        data.avatar_url = connectInfoData.avatar_url;
                        data.nickname = connectInfoData.nickname;
                        bindDataList.add(data);
                    }
                }
                userInfoResultData.connect_infos = bindDataList;
                userInfoResultData.conflictUserId = String.valueOf(userInfo.conflictUserId);
                info.gameUserInfo = userInfoResultData;
                }
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(info);
                    }
                });
            }
        });
    }


    /**
     * Refreshes the copy held by LatestLoginInfoManager. The update lands later on the main
     * thread, so a read made right after this call still sees the previous value.
     */
    public static void updateLatestUserInfo(){
        LoginLogger.d("LatestLoginInfoManager", "updateLatestUserInfo");
        AccountLoader.getLatestUserInfo(new ILoginInfoCallback() {
            @Override
            public void onResult(LatestUserInfo info) {
                LoginLogger.d("LatestLoginInfoManager", "updateLatestUserInfo -> result:%s", info);
                LatestLoginInfoManager.setLatestUserInfo(info);
            }
        });
    }

    /**
     * Sends code to the exchange endpoint for an open id and access token. Success needs a body
     * with isSuccess() true and data present; anything else stores empty strings and reports the
     * body itself, or code -1 with "unknown" when there is no body. A transport failure also
     * clears the pair and reports -3000 with NETWORK_ERROR.
     */
    public void exchangeAccessToken(String code, final IAccountCallback<ExchangeTokenResponse> callback) {
        LoginApi loginApi = retrofit.create(LoginApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        loginApi.exchangeAccessToken(true, params).enqueue(new ResponseCallback<ExchangeTokenResponse>() {
            @Override
            public void onResponse(Call<ExchangeTokenResponse> call, ApiResponse<ExchangeTokenResponse> response) {
                if (response == null || response.body() == null || !response.body().isSuccess()|| response.body().data == null) {
                    // Clearing happens before the null-callback check, so a failed exchange wipes
                    // the stored identity even when nobody listens.
                    exchangeSetResult("", "");
                    if (callback == null) {
                        return;
                    }
                    // A body that exists but failed is passed through unchanged, so the caller
                    // sees the server's own code and message.
                    callback.onFailed(response != null && response.body() != null ? response.body() : getTokenErrorResult(-1, "unknown"));
                    return;
                }
                ExchangeData data = response.body().data;
                // The new identity is stored before the red packet call and before onSuccess, so
                // both run with it already in GameSdkConfig.
                exchangeSetResult(data.sdkOpenId, data.accessToken);
                // 更新红包信息
                ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ExchangeTokenResponse> call, Throwable t) {
                exchangeSetResult("", "");
                if (callback != null) {
                    callback.onFailed(getTokenErrorResult(-3000, NETWORK_ERROR));
                }
            }
        });
    }

    /**
     * Fallback exchange response when the server gave no usable body; only code and message are
     * set.
     */
    private ExchangeTokenResponse getTokenErrorResult(int code, String msg) {
        ExchangeTokenResponse result = new ExchangeTokenResponse();
        result.code = code;
        result.message = msg;
        return result;
    }

    /**
     * True for the channel op values "bsdk" and "bsdkintl". It gates the loading dialog, the login
     * way passed to login events and the measured login duration.
     */
    private boolean isBsdkChannel() {
        return "bsdk".equals(SdkCoreData.getInstance().getConfig().getChannelOp())
                || "bsdkintl".equals(SdkCoreData.getInstance().getConfig().getChannelOp());
    }

    /**
     * Clears the login state and GameSdkConfig's user data; used after a successful logout and on
     * the login failure paths.
     */
    private void resetUserInfo() {
        LoginStateHelper.setLoginState("");
        GameSdkConfig.resetUserInfo();
    }

    /**
     * Sends the current access token plus the caller's extras to the logout endpoint. Only a reply
     * with code 0 counts: it broadcasts the logout, turns off auto login, marks the account as
     * logged out and resets user data, in that order, so the broadcast carries the open id read
     * before the reset.
     */
    public void logout(final Context context,HashMap< String, Object > extra ,final IAccountCallback<UserInfoResult> callback) {
        SdkCoreData.getInstance().sendLog("logout",null);
        LoginApi loginApi = retrofit.create(LoginApi.class);
        HashMap<String,Object> logoutParams = new HashMap<>();
        logoutParams.put("token",  GameSdkConfig.getAccessToken());
        // Extras are added after the token, so an extra with the key "token" replaces it.
        logoutParams.putAll(extra);
        loginApi.logout(true, logoutParams).enqueue(new ResponseCallback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, ApiResponse<SdkUserInfo> response) {
                SdkUserInfo info = response.body();
                if (info != null && info.getCode() == 0) {
                    if (context != null) {
                        // LocalBroadcastManager delivers only to receivers registered in this app
                        // process for this action.
                        Intent logoutBroadcast = new Intent("com.bytedance.ttgame.module.account.LOGOUT");
                        logoutBroadcast.putExtra("gsdk_sdk_open_id", GameSdkConfig.getUniqueId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(logoutBroadcast);
                    }
                    if (context != null) {
                        SpHelper.putBoolean("is_auto_login", false, context.getApplicationContext());
                    }

                    if (context != null) {
                        SpHelper.putBoolean("is_auto_login", false, context.getApplicationContext());
                    }
                    LatestLoginInfoManager.setGsdkAccountIsLogin(false);
                    resetUserInfo();
                    UserInfoResult result = new UserInfoResult();
                    result.code = info.getCode();
                    result.message = info.getMessage();
                    callback.onSuccess(result);
                    Timber.tag(LOGIN_TAG).d("gsdk logout success");
                } else {
                    // A non-zero code reports the server's code and message; a missing body
                    // reports -3000 through getErrorResult.
                    callback.onFailed(getErrorResult(info));
                    if (info != null) {
                        Timber.tag(LOGIN_TAG).d("gsdk logout fail code = %d", info.getCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                Timber.tag(LOGIN_TAG).d("gsdk logout fail, network timeout");
                if (callback != null) {
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
    }

    /**
     * Sends the current open id with the name and identity number to the real-name endpoint; a
     * successful reply sets GameSdkConfig's verify flag, which adapt also sets from later login
     * replies.
     */
    public void realNameVerify(final Context context, String name, String identityCode,
                               final IAccountCallback<UserInfoResult> callback) {
        RealNameApi realNameApi = retrofit.create(RealNameApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("sdk_open_id", GameSdkConfig.getUniqueId());
        params.put("real_name", name);
        params.put("identity_number", identityCode);
        realNameApi.realNameVerify(true, params).enqueue(new ResponseCallback<VerifyResponse>() {
            @Override
            public void onResponse(Call<VerifyResponse> call, ApiResponse<VerifyResponse> response) {
                VerifyResponse info = response.body();
                // The success test also needs a callback, so with a null callback a successful
                // reply falls into the else branch and the verify flag is not set.
                if (info != null && info.isSuccess() && callback != null) {
                    GameSdkConfig.setsIsVerify(true);
                    UserInfoResult result = new UserInfoResult();
                    result.code = info.code;
                    result.message = info.message;
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify success");
                    callback.onSuccess(result);
                } else {
                    UserInfoResult result = new UserInfoResult();
                    if (info != null) {
                        result.code = info.code;
                        result.message = info.message;
                    } else {
                        // No body is reported as -3000 with NETWORK_ERROR, the same as a transport
                        // failure.
                        result = getErrorResult(null);
                    }
                    if (callback != null) {
                        if (info != null) {
                            Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail, code = " + info.code);
                        }
                        callback.onFailed(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                if (callback != null) {
                    Timber.tag(LOGIN_TAG).d("gsdk realNameVerify fail, network timeout");
                    callback.onFailed(getErrorResult(null));
                }
            }
        });
    }

    /**
     * Posts extras to the login endpoint and reports 1 or 0 to the activation result event by the
     * reply code. Every outcome goes through handleActivationCodeVeify with no activity, so no
     * dialog is touched. A missing body or transport failure becomes an SdkUserInfo with code
     * -3000 so it takes that method's network branch.
     */
    public void verifyActivationCode(Map<String,Object> extras, VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback, IExtraAccountCallback<String> extraCallback){
        // Start time for the success monitor's duration, measured until handleActivationCodeVeify
        // runs.
        final long loginStart = System.currentTimeMillis();
        LoginApi loginApi = retrofit.create(LoginApi.class);
        loginApi.login(true,extras).enqueue(new ResponseCallback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, ApiResponse<SdkUserInfo> response) {
                // Log id from the response headers, passed on to the login failure event.
                String logID = getTTLogId(response);
                if(response.body() != null){
                    if(response.body().getCode() == 0){
                        AppLogEventUtils.reportActivationCodeResult(1);
                    }else {
                        AppLogEventUtils.reportActivationCodeResult(0);
                    }
                    handleActivationCodeVeify(null,response.body(),params,loginStart,callback,logID,extraCallback);
                    return;
                }
                AppLogEventUtils.reportActivationCodeResult(0);
                // A stand-alone reply with code -3000 and no data; adapt returns its code
                // unchanged, which steers handleActivationCodeVeify into its network branch.
                SdkUserInfo info = new SdkUserInfo();
                info.setCode(-3000);
                handleActivationCodeVeify(null,info,params,loginStart,callback,logID,extraCallback);
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable throwable) {
                AppLogEventUtils.reportActivationCodeResult(0);
                SdkUserInfo info = new SdkUserInfo();
                info.setCode(-3000);
                handleActivationCodeVeify(null,info,params,loginStart,callback,null,extraCallback);
            }
        });

    }

    /**
     * Finishes a login whose reply came from the activation code flow, with the same steps as
     * verifyLogin's success and failure paths. Code 0 notifies the callbacks, saves the fusion
     * user info, sends the login event and monitor, and renews the login id. Code -3000 takes the
     * network branch and any other code the server-failure branch; both reset user info. With no
     * callback it returns before adapt, so nothing is stored.
     */
    private void handleActivationCodeVeify(final Activity activity , SdkUserInfo sdkUserInfo, VerifyLoginParams params, long loginStart, final IAccountCallback<UserInfoResult> callback, String logID, IExtraAccountCallback<String> extraCallback){
        if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
            AccountUtil.dissmissDialog(activity);
        }
        if (callback == null) {
            return;
        }
        // adapt stores the session whenever the reply has data, before the code is checked below.
        UserInfoResult result = adapt(sdkUserInfo, params);
        if (result.code == 0) {
            long loginEnd = System.currentTimeMillis();
            callback.onSuccess(result);
            if(extraCallback != null){
                extraCallback.onSuccess(sdkUserInfo.getData().getChannel_uid());
            }
            // 更新红包信息
            ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
            FusionUserInfoDataManager.saveFusionUserInfo(sdkUserInfo.getData());
            if(isBsdkChannel()){
                long duration;
                // A stored start of 0 means none was recorded, so the duration is sent as 0
                // instead of the time since the epoch. Otherwise it is the time since that moment:
                // a stored 1000 and a current 4500 give 3500 ms.
                if(GameSdkConfig.getAuthPassportLoginResDuration() == 0){
                    duration = 0;
                }else {
                    duration = System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration();
                }
                AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), duration);
            } else {
                AppLogEventUtils.loginSuccess(null, 0);
            }

            try {
                    long userId;
                    String openId;
                    // A "userId" in mExtras wins over GameSdkConfig's; a failing cast is caught
                    // and logged, so the login id update below still runs.
                    if (mExtras!= null && mExtras.containsKey("userId")) {
                        userId =    (long)mExtras.get("userId");
                        openId = GameSdkConfig.getUniqueId();
                    } else {
                        userId =    GameSdkConfig.getsUserId();
                        openId = GameSdkConfig.getUniqueId();
                    }
                    // When called from verifyLogin's -3001 branch, loginStart is the time of the
                    // first login request, so the duration includes the time spent in the
                    // activation code view.
                    MonitorRbiUtils.channelLoginSuccessMonitor(userId, openId, (loginEnd-loginStart));
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.tag(LOGIN_TAG).e(e);
                }
                // A new login id is made only after a successful login; the next verifyLogin sends
                // it as "login_id".
                GameSdkConfig.setLoginId();
                LoginLogger.d(TAG, "handleActivationCodeVeify -> update login id, loginId:%s", GameSdkConfig.getLoginId());
                GameSdkConfig.setLoginType("");
                GameSdkConfig.setPhoneLoginType("");
            return;
        }
        // -4001 shows the server message as a toast and then still falls into the server-failure
        // branch below, since it is not -3000.
        if (result.code == -4001) {
            if(SdkCoreData.getInstance().getAppContext() != null)
                ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), result.message);
        }
        // Server failure: the event uses the reply's own code and message, and user info is reset
        // before onFailed runs.
        if (result.code != -3000) {
                    if(isBsdkChannel()){
                        AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), sdkUserInfo.getCode(), sdkUserInfo.getMessage(), logID);
                    } else {
                        AppLogEventUtils.loginFail(null, sdkUserInfo.getCode(), sdkUserInfo.getMessage(),logID);
                    }
                    resetUserInfo();
                    callback.onFailed(result);
                    if(extraCallback != null){
                        extraCallback.onFailed(String.valueOf(result.code));
                    }
                    if (mExtras!=null && mExtras.containsKey("userId")) {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message,(long)mExtras.get("userId"));
                    } else {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message);
                    }
                }
        else {
                    // Network branch: a fresh -3000 result is reported instead of adapt's, and
                    // user info is reset after the callbacks, the reverse of the branch above.
                    callback.onFailed(getErrorResult(null));
                    if(extraCallback != null){
                        extraCallback.onFailed(NETWORK_ERROR);
                    }
                    if(isBsdkChannel()){
                        AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), -3000, sdkUserInfo.getMessage(), null);
                    } else {
                        AppLogEventUtils.loginFail(null, -3000, sdkUserInfo.getMessage(), null);
                    }
                    if (mExtras!= null && mExtras.containsKey("userId")) {
                        MonitorRbiUtils.channelLoginFailMonitor(-3000, sdkUserInfo.getMessage(), (long)mExtras.get("userId"));
                    } else {
                        MonitorRbiUtils.channelLoginFailMonitor(-3000, sdkUserInfo.getMessage());
                    }
                    resetUserInfo();
                }
        // Reached by both failure branches; the success branch clears these before its return.
        GameSdkConfig.setLoginType("");
        GameSdkConfig.setPhoneLoginType("");
    }


    /**
     * Returns the value of the last header named exactly "x-tt-logid", as later matches overwrite
     * earlier ones; the match is case-sensitive, and the result is null for no response, no
     * headers or no match.
     */
    public static  String getTTLogId(@Nullable ApiResponse<?> apiResponse) {
        if (apiResponse ==null) {
            return null;
        }
        String ttLogId = null ;
        List<Header> listHeaders = apiResponse.headers();
        if (listHeaders != null && listHeaders.size() > 0) {
            for (Header header : listHeaders) {
                if ("x-tt-logid".equals(header.getName())) {
                    ttLogId = header.getValue();
                }
            }
        }
        return ttLogId;
    }


    /**
     * 服务器验证登录状态接口
     * @param activity 当前activity
     */
    public void verifyLogin(@Nullable final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback,final OpenVerfiyActivationCodeView openAction) {
        // Delegates with isSupportPoorNetwork false and isLogin true, so failures send login
        // events and reset user info.
        verifyLogin(activity,params,callback,false,openAction,true);
    }

    /**
     * Hook that shows the activation code view. When open returns false, verifyLogin fails with
     * the -3001 result itself; when it returns true, the login finishes only once the view calls
     * the callback with a JSON reply string.
     */
    public interface OpenVerfiyActivationCodeView{
        boolean open(Activity activity , Map<String,Object > parmsMap , VerifyLoginParams params, IChannelCallback<String> callback);
    }


    /**
     * 服务器验证登录状态接口
     * @param activity 当前activity
     * @param isSupportPoorNetwork 是否支持弱网，不支持弱网，login时无网络直接report
     */
    public void verifyLogin(@Nullable final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback,final boolean isSupportPoorNetwork ,final OpenVerfiyActivationCodeView openAction , boolean isLogin) {
        // Anything thrown while building or enqueuing the request is caught at the bottom, which
        // closes the dialog and clears the login flags without calling the callback.
        try {
            final long loginStart = System.currentTimeMillis();
            // Non-bsdk channels send the login start event here; bsdk channels do not send it from
            // this method.
            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null,null);
            }

            LoginApi loginApi = retrofit.create(LoginApi.class);
            Map<String,Object> firstParmsMap = new HashMap<>();
            // Device ids, channel data and login id form the request; this same map is later
            // handed to the activation code view.
            firstParmsMap.put("iid", AppLogContext.getInstance().getInstallId());
            firstParmsMap.put("device_id", AppLogContext.getInstance().getServerDeviceId());
            firstParmsMap.put("adjust_id", GameSdkConfig.getAdid());
            firstParmsMap.put("channel_id", params.getChannelId());
            firstParmsMap.put("data", params.getData());
            // is_quote is sent only when true, so otherwise the key is absent rather than false.
            if (params.isQuote()) {
                firstParmsMap.put("is_quote", params.isQuote());
            }
            firstParmsMap.put("login_id", GameSdkConfig.getLoginId());
            firstParmsMap.put("ui_flag", GameSdkConfig.getUiFlag());
            final Call<SdkUserInfo> call = loginApi.login(true, firstParmsMap);
            // The dialog is shown after the call is built, and each callback path dismisses it
            // first.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            call.enqueue(new ResponseCallback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, ApiResponse<SdkUserInfo> response) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    // Without a callback the reply is dropped before adapt, so nothing is stored
                    // and the logining flag stays set.
                    if (callback == null) {
                        return;
                    }
                    UserInfoResult result = adapt(response.body(),params);
                    // Cleared before branching, so any reply that reaches this point ends the
                    // logining state.
                    GameSdkConfig.setIsLogining(false);
                    if (result.code == 0) {
                        long loginEnd = System.currentTimeMillis();
                        callback.onSuccess(result);
                        // The LoginEvent is posted after the caller's onSuccess returns.
                        EventBus.getDefault().post(new LoginEvent());
                        // 更新红包信息
                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                        FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData());
                        // isLogin false skips only the success event; the monitor and the login id
                        // update still run.
                        if (isLogin) {
                            if(isBsdkChannel()){
                                long duration;
                                if(GameSdkConfig.getAuthPassportLoginResDuration() == 0){
                                    duration = 0;
                                }else {
                                    duration = System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration();
                                }
                                AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), duration);
                            } else {
                                AppLogEventUtils.loginSuccess(null, 0);
                            }
                        }

                        try {
                            long userId;
                            String openId;
                            if (mExtras!= null && mExtras.containsKey("userId")) {
                                userId =    (long)mExtras.get("userId");
                                openId = GameSdkConfig.getUniqueId();
                            } else {
                                userId =    GameSdkConfig.getsUserId();
                                openId = GameSdkConfig.getUniqueId();
                            }
                            MonitorRbiUtils.channelLoginSuccessMonitor(userId, openId, (loginEnd-loginStart));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }
                        // Login type fields are cleared before the login id is renewed, the same
                        // steps as handleActivationCodeVeify's success branch.
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");
                        GameSdkConfig.setLoginId();
                        LoginLogger.d(TAG, "verifyLogin -> update login id 1, loginId:%s", GameSdkConfig.getLoginId());
                        return;
                    }
                    // -3001 hands the login to the activation code view. firstParmsMap goes to
                    // that view so it has the original login parameters, and its outcome comes
                    // back through activationCodeCallback into handleActivationCodeVeify.
                    if(result.code == -3001){
                        AppLogEventUtils.reportActivationCodeStatus();
                        // Parses the view's JSON reply; text that does not parse becomes a code
                        // -3000 reply so it ends in the network branch. The log id is read from a
                        // "ttLogId" field and stays null when absent. No extraCallback is passed
                        // in this overload.
                        IChannelCallback<String > activationCodeCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int errCode, String message) {
                                SdkUserInfo sdkUserInfo;
                                try{
                                     sdkUserInfo = gson.fromJson(message,SdkUserInfo.class);
                                }catch (Exception e){
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }
                                String  logId = null;
                                try{
                                     logId =  new JsonParser().parse(message).getAsJsonObject().get("ttLogId").getAsString();
                                }catch (Exception e){
                                    // no log id in the result
                                }
                                handleActivationCodeVeify(activity,sdkUserInfo,params,loginStart,callback,logId,null);
                            }
                        };
                        // With no view, or one that will not open, the -3001 result goes to
                        // onFailed with no login event and no reset, and the login type fields
                        // keep their values.
                        if(openAction ==null || !openAction.open(activity,firstParmsMap,params,activationCodeCallback)){
                            callback.onFailed(result);
                            if (mExtras!=null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message, (long)mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message);
                            }
                        }
                        return ;
                    }

                    // On bsdk channels the login way is added to the failure event only when
                    // poor-network support is off.
                    if (isLogin) {
                        if (isBsdkChannel() && !isSupportPoorNetwork) {
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), result.code, result.message, getTTLogId(response));
                        } else {
                            AppLogEventUtils.loginFail(null, result.code, result.message, getTTLogId(response));
                        }
                    }

                    // Codes flagged by ChannelLoginErrorCode with isLogin true get a dialog, and
                    // onFailed waits for its click; other failures show a toast when an activity
                    // exists and fail at once.
                    if (activity != null && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(result.code) && isLogin) {
                        new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).showLoginFailDialog(result.message, new AccountLoginFailDialog.OnClickListener() {
                            @Override
                            public void onClicked() {
                                callback.onFailed(result);
                            }
                        });
                    } else {
                        if (activity != null) {
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), result.message);
                        }
                        callback.onFailed(result);
                    }

                    // The failure monitor runs right away even when onFailed waits for the dialog
                    // click.
                    if (mExtras!=null && mExtras.containsKey("userId")) {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message,(long)mExtras.get("userId"));
                    } else {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message);
                    }

                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");

                    // With isLogin false, a failed check keeps the stored user data.
                    if(isLogin)
                        resetUserInfo();
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    GameSdkConfig.setIsLogining(false);
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    if (callback != null) {
                        callback.onFailed(getErrorResult(null));
                    }
                    if (!isSupportPoorNetwork && isLogin) {
                        if(isBsdkChannel()){
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), -3000,SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error), AppLogEventUtils.combineExtraMsg(-3000,t.getMessage()), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_network_reason_error),AppLogEventUtils.combineExtraMsg(-3000,t.getMessage()),null);
                        }
                    }
                    // The monitor is skipped when no throwable is given.
                    if (t != null) {
                        if (mExtras!=null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(),(long)mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");
                    if(isLogin)
                        resetUserInfo();
                }
            });
        } catch (Exception e) {
            // Setup failures, such as an exception from reading params, only log and restore the
            // dialog and flags.
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            GameSdkConfig.setLoginType("");
            GameSdkConfig.setPhoneLoginType("");
            GameSdkConfig.setIsLogining(false);
        }
    }


    /**
     * 服务器验证登录状态接口
     * @param activity 当前activity
     */
    public void verifyLogin(@Nullable final Activity activity, final VerifyLoginParams params, final IAccountCallback<UserInfoResult> callback , IExtraAccountCallback<String> extraCallback,final boolean isSupportPoorNetwork, final OpenVerfiyActivationCodeView openAction) {
        try {
            final long loginStart = System.currentTimeMillis();

            if (!isBsdkChannel()) {
                AppLogEventUtils.sendLogin(null,null);
            }

            LoginApi loginApi = retrofit.create(LoginApi.class);
            Map<String,Object> firstParmsMap = new HashMap<>();
            firstParmsMap.put("iid", AppLogContext.getInstance().getInstallId());
            firstParmsMap.put("device_id", AppLogContext.getInstance().getServerDeviceId());
            firstParmsMap.put("adjust_id", GameSdkConfig.getAdid());
            firstParmsMap.put("channel_id", params.getChannelId());
            firstParmsMap.put("data", params.getData());
            firstParmsMap.put("login_id", GameSdkConfig.getLoginId());
            firstParmsMap.put("ui_flag", GameSdkConfig.getUiFlag());
            final Call<SdkUserInfo> call = loginApi.login(true, firstParmsMap);
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.showDialog(activity);
            }
            call.enqueue(new ResponseCallback<SdkUserInfo>() {
                @Override
                public void onResponse(Call<SdkUserInfo> call, ApiResponse<SdkUserInfo> response) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    if (callback == null) {
                        return;
                    }
                    // Here the logining flag is cleared before adapt, the reverse of the other
                    // overload; in both it stays set when callback is null.
                    GameSdkConfig.setIsLogining(false);
                    UserInfoResult result = adapt(response.body(),params);
                    if (result.code == 0) {
                        long loginEnd = System.currentTimeMillis();
                        callback.onSuccess(result);
                        // extraCallback receives the channel uid from the reply data.
                        extraCallback.onSuccess(response.body().getData().getChannel_uid());
                        // 更新红包信息
                        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
                        FusionUserInfoDataManager.saveFusionUserInfo(response.body().getData());
                        if(isBsdkChannel()){
                            long duration;
                            if(GameSdkConfig.getAuthPassportLoginResDuration() == 0){
                                duration = 0;
                            }else {
                                duration = System.currentTimeMillis() - GameSdkConfig.getAuthPassportLoginResDuration();
                            }
                            AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), duration);
                        } else {
                            AppLogEventUtils.loginSuccess(null, 0);
                        }

                        try {
                                long userId;
                                String openId;
                                if (mExtras!= null && mExtras.containsKey("userId")) {
                                    userId =    (long)mExtras.get("userId");
                                    openId = GameSdkConfig.getUniqueId();
                                } else {
                                    userId =    GameSdkConfig.getsUserId();
                                    openId = GameSdkConfig.getUniqueId();
                                }
                                MonitorRbiUtils.channelLoginSuccessMonitor(userId, openId, (loginEnd-loginStart));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Timber.tag(LOGIN_TAG).e(e);
                        }
                        GameSdkConfig.setLoginType("");
                        GameSdkConfig.setPhoneLoginType("");
                        GameSdkConfig.setLoginId();
                        LoginLogger.d(TAG, "verifyLogin -> update login id 2, loginId:%s", GameSdkConfig.getLoginId());
                        return;
                    }

                    // Same activation hand-off as the other overload, but extraCallback is passed
                    // through so the view's outcome also reaches it; when the view cannot open,
                    // only callback is told.
                    if(result.code == -3001){
                        AppLogEventUtils.reportActivationCodeStatus();
                        IChannelCallback<String > activationCodeCallback = new IChannelCallback<String>() {
                            @Override
                            public void onResult(int errCode, String message) {
                                SdkUserInfo sdkUserInfo;
                                try{
                                    sdkUserInfo = gson.fromJson(message,SdkUserInfo.class);
                                }catch (Exception e){
                                    sdkUserInfo = new SdkUserInfo();
                                    sdkUserInfo.setCode(-3000);
                                }
                                String  logId = null;
                                try{
                                    logId =  new JsonParser().parse(message).getAsJsonObject().get("ttLogId").getAsString();
                                }catch (Exception e){
                                    // no log id in the result
                                }
                                handleActivationCodeVeify(activity,sdkUserInfo,params,loginStart,callback,logId,extraCallback);
                            }
                        };
                        if(openAction ==null || !openAction.open(activity,firstParmsMap,params,activationCodeCallback)){
                            callback.onFailed(result);
                            if (mExtras!=null && mExtras.containsKey("userId")) {
                                MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message, (long)mExtras.get("userId"));
                            } else {
                                MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message);
                            }
                        }
                        return ;
                    }

                    // Unlike the other overload, bsdk channels always add the login way, whatever
                    // the poor-network setting.
                    if (isBsdkChannel()) {
                        AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), result.code, result.message, getTTLogId(response));
                    } else {
                        AppLogEventUtils.loginFail(null, result.code, result.message, getTTLogId(response));
                    }

                    // User info is reset before the callbacks here, so onFailed listeners already
                    // see cleared GameSdkConfig data.
                    resetUserInfo();
                    // When the dialog is shown, both callbacks wait for its click.
                    if (activity != null && !activity.isFinishing() && ChannelLoginErrorCode.isFailNeedDialog(result.code)) {
                        new AccountLoginFailDialog(activity, R.style.account_loader_lifecycle_dialog).showLoginFailDialog(result.message, new AccountLoginFailDialog.OnClickListener() {
                            @Override
                            public void onClicked() {
                                callback.onFailed(result);
                                extraCallback.onFailed(String.valueOf(result.code));
                            }
                        });
                    } else {
                        if (activity != null) {
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), result.message);
                        }
                        callback.onFailed(result);
                        extraCallback.onFailed(String.valueOf(result.code));
                    }

                    if (mExtras!=null && mExtras.containsKey("userId")) {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message,(long)mExtras.get("userId"));
                    } else {
                        MonitorRbiUtils.channelLoginFailMonitor(result.code, result.message);
                    }

                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");
                }

                @Override
                public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                    if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                        AccountUtil.dissmissDialog(activity);
                    }
                    GameSdkConfig.setIsLogining(false);
                    if (callback != null) {
                        callback.onFailed(getErrorResult(null));
                        extraCallback.onFailed(NETWORK_ERROR);
                    }
                    // Only the poor-network flag gates this event, and the throwable's message is
                    // the reason with no extra message.
                    if (!isSupportPoorNetwork) {
                        if(isBsdkChannel()){
                            AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), -3000,t.getMessage(), null);
                        } else {
                            AppLogEventUtils.loginFail(null, -3000, t.getMessage(),null);
                        }
                    }
                    if (t != null) {
                        if (mExtras!=null && mExtras.containsKey("userId")) {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage(),(long)mExtras.get("userId"));
                        } else {
                            MonitorRbiUtils.channelLoginFailMonitor(-3000, t.getMessage());
                        }
                    }
                    GameSdkConfig.setLoginType("");
                    GameSdkConfig.setPhoneLoginType("");
                    // The reset runs on every transport failure, as this overload has no isLogin
                    // flag.
                    resetUserInfo();
                }
            });
        } catch (Exception e) {
            // Same recovery as the other overload: the dialog closes and the flags clear, but
            // neither callback is called.
            if (activity != null && !activity.isFinishing() && isBsdkChannel()) {
                AccountUtil.dissmissDialog(activity);
            }
            e.printStackTrace();
            Timber.tag(LOGIN_TAG).e(e);
            GameSdkConfig.setLoginType("");
            GameSdkConfig.setPhoneLoginType("");
            GameSdkConfig.setIsLogining(false);
        }
    }
}
