/*
 * Bridges the game-facing account API to the account service module: each public method forwards
 * to the service, converts its result types into the game-facing ones, and routes successful
 * logins and binds through loginVerify for a second verification step by AccountLoader. Login
 * entry points restart the shared mStartTime timer and log channel success or failure durations
 * from it before verifying. When AccountLoader asks for an activation code and no Activity is
 * available, loginVerify saves its parameters in instance fields, and
 * verifyActivationCodeWithoutUI later reuses them. The poor-network auto login keeps the channel's
 * user in weakNetTTUserInfo so that a failure with code -3000 can fall back to locally stored user
 * data and finish through gameLoginSuccess.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.FusionUserInfoDataManager;
import com.bytedance.ttgame.channel.account.MonitorRbiUtils;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import static com.bytedance.ttgame.channel.utils.AccountUtil.PeerNetworkUserInfoManager;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTBindInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import core.base.AccountStateHelper;
import core.base.SpHelper;
import core.channel.agegate.AgeGateAnalytics;
import core.channel.agegate.UserInfoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDelegate {

    /**
     * Request map saved by the activation-code hook in loginVerify when it had no Activity;
     * verifyActivationCodeWithoutUI adds the code to it. Null until that hook has run without an
     * Activity.
     */
    private Map<String, Object> paramMap = null;

    /**
     * Verification parameters saved alongside paramMap by the same hook, so that a later
     * verifyActivationCodeWithoutUI call sends them again; replaced with empty parameters there if
     * still null.
     */
    private VerifyLoginParams params = null;

    /**
     * The user data map built in loginVerify, saved by the hook so that
     * verifyActivationCodeWithoutUI can build its AccountLoader with the same user fields; when
     * null a plain AccountLoader is used.
     */
    private HashMap<String, Object> extraData = null;

    /**
     * Set true once the poor-network channel login succeeds, so that gameLoginSuccess skips a
     * second channel-success event and a failed local fallback logs a login failure rather than a
     * channel failure. Each path of that flow resets it to false.
     */
    private boolean isChannelSuccessInPoorNetwork;
    /**
     * Start time in uptime milliseconds, shared by every login entry point, so each logged
     * duration counts from the most recent entry call, including one made while an earlier flow is
     * still pending.
     */
    private long mStartTime;

    /**
     * Channel user kept from the poor-network auto login, from its success or from a failure with
     * code -3000 that carried data; it supplies the user id for the local database fallback and is
     * cleared on every outcome.
     */
    private TTUserInfo weakNetTTUserInfo = null;

    /**
     * 用于绑定时的错误兼容
     */
    private UserInfoResult adaptBindResult(TTUserInfoResult result) {
        // Only the code, message, bind status and bind type are carried over; user id, token and
        // the rest of the user are left unset, so callers of bindUser see just the bind outcome.
        UserInfoResult userInfoResult = new UserInfoResult();
        userInfoResult.code = result.code;
        userInfoResult.message = result.message;

        UserInfo userInfo = new UserInfo();
        ExtraData extraData = new ExtraData();
        // With no data the ExtraData stays empty, yet it is still attached so the caller can read
        // extra data without a null check.
        if (result.data != null) {
            extraData.setBindStatus(result.data.getBindStatus());
            extraData.setBindType(result.data.getBindType());
        }
        userInfo.setExtraData(extraData);
        userInfoResult.data = userInfo;
        return userInfoResult;
    }

    /**
     * Copies the four shown bind fields one by one; a null input gives null, so loginVerify can
     * put null entries into its bind list.
     */
    private ExtraBindData changeTTBindInfo2ExtraBindInfo(TTBindInfo bindInfo) {
        ExtraBindData extraBindData = null;
        if (bindInfo != null) {
            extraBindData = new ExtraBindData();
            extraBindData.user_type = bindInfo.user_type;
            extraBindData.userId = bindInfo.userId;
            extraBindData.nickname = bindInfo.nickname;
            extraBindData.avatar_url = bindInfo.avatar_url;
        }
        return extraBindData;
    }

    private SuccessionCodeResult createSuccessionCodeResult(@Nullable
                                                                    TTSuccessionCodeResult ttSuccessionCodeResult) {
        // Maps code, message, succession id and code from the service result; callers pass null
        // whenever the result or its data is missing.
        if (ttSuccessionCodeResult != null) {
            SuccessionCodeResult successionCodeResult = new SuccessionCodeResult();
            successionCodeResult.code = ttSuccessionCodeResult.code;
            successionCodeResult.message = ttSuccessionCodeResult.message;
            successionCodeResult.data = new SuccessionCodeInfo(ttSuccessionCodeResult.data.succession_id, ttSuccessionCodeResult.data.succession_code);
            return successionCodeResult;
        } else {

            // Fallback for a missing result: code -1, a fixed error message, and "-1" for both id
            // and code, so callers always receive non-null data.
            SuccessionCodeResult successionCodeResult = new SuccessionCodeResult();
            successionCodeResult.code = -1;
            successionCodeResult.message = "回调出错";
            successionCodeResult.data = new SuccessionCodeInfo("-1", "-1");
            return successionCodeResult;
        }
    }

    /**
     * 这个方法中主要进行登录成功通用逻辑的处理
     */
    private void gameLoginSuccess(UserInfoResult userInfoResult, long mStartTime) {
        // Duration from the last entry point's start until now; used for both the channel-success
        // event and the monitor call below.
        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
        final TTUserInfo ttUserInfo = UserInfoHolder.getInstance().getTTUserInfo();
        // The user id comes from the holder, which the poor-network fallback fills just before
        // calling here; account state is cleared only when a user is present.
        if (ttUserInfo != null) {
            GameSdkConfig.setsUserId(ttUserInfo.getUserId());
            AccountStateHelper.clear();
        }
        // Marks the next launch for auto login, the same preference that the failure paths of
        // autoLoginWithPoorNetwork set to false.
        SpHelper.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
        EventBus.getDefault().post(new LoginEvent());
        // 关联用户红包信息
        ModuleManager.INSTANCE.getService(IRedPacketService.class).relateRedPacket();
        // In the poor-network flow the channel success was already logged when the channel
        // returned, so it is logged here only when the flag is false.
        if (!isChannelSuccessInPoorNetwork) {
            AppLogEventUtils.loginChannelSuccess(loginChannelDurationEnd);
        }
        // The overall login-success event is sent with a zero duration, regardless of the channel
        // duration measured above.
        AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), 0L);
        // Reset so that a later login through this instance starts with the flag false.
        isChannelSuccessInPoorNetwork = false;
        try {
            long userId;
            String token;
            // The user id is taken from the result's extra data when present, otherwise from the
            // config id set above; the token is the unique id in both branches.
            if (userInfoResult != null && userInfoResult.data != null && userInfoResult.data.getExtraData() != null) {
                userId = userInfoResult.data.getExtraData().getUserId();
                token = GameSdkConfig.getUniqueId();
            } else {
                userId = GameSdkConfig.getsUserId();
                token = GameSdkConfig.getUniqueId();
            }
            MonitorRbiUtils.channelLoginSuccessMonitor(userId, token, loginChannelDurationEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the failure result given to game callbacks. With a null input only code -1 and
     * message "fail" are set; otherwise code, message and an ExtraData holding the conflicting
     * user id are copied.
     */
    private UserInfoResult getErrorResult(TTUserInfoResult result) {
        UserInfoResult userInfoResult = new UserInfoResult();
        if (result != null) {
            userInfoResult.message = result.message;
            userInfoResult.code = result.code;
            userInfoResult.data = new UserInfo();
            userInfoResult.data.setExtraData(new ExtraData());
            if (result.data != null) {
                userInfoResult.data.getExtraData().setConflictUserId(result.data.getConflictUserId());
            }
            // Detail error fields are copied only when the service reported a non-zero error code;
            // a zero code leaves them as the new result holds them.
            if (result.detailErrorInfo != null && result.detailErrorInfo.errorCode != 0) {
                userInfoResult.detailErrorInfo.errorCode = result.detailErrorInfo.errorCode;
                userInfoResult.detailErrorInfo.errorMsg = result.detailErrorInfo.errorMsg;
                userInfoResult.detailErrorInfo.detailErrorCode = result.detailErrorInfo.detailErrorCode;
                userInfoResult.detailErrorInfo.detailErrorMsg = result.detailErrorInfo.detailErrorMsg;
            }

        } else {
            userInfoResult.message = "fail";
            userInfoResult.code = -1;
        }
        return userInfoResult;
    }

    /**
     * Shortcut used by every caller in this class: verification is never limited to login only
     * here, and isAutoLogin is passed through, true from the login flows and false from bind,
     * unbind, auth bind and forced rebind.
     */
    private void loginVerify(final Activity activity, TTUserInfoResult result, final IAccountCallback<UserInfoResult> callback,
                             boolean isAutoLogin) {
        loginVerify(activity, result, callback, false, isAutoLogin);
    }

    private void loginVerify(final Activity activity, TTUserInfoResult result, final IAccountCallback<UserInfoResult> callback,
                             boolean isOnlyForLogin, boolean isAutoLogin) {
        // A missing result or user data fails at once with the generic -1 "fail" result, before
        // anything is sent to AccountLoader.
        if (result == null || result.data == null) {
            callback.onFailed(getErrorResult(null));
            return;
        }

        // Flattens the channel user into the map that AccountLoader is built from; the keys are
        // the names AccountLoader receives.
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("userId", result.data.getUserId());
        extraData.put("nickName", result.data.getNickname());
        extraData.put("avatarUrl", result.data.getAvatarUrl());
        extraData.put("token", result.data.getToken());
        extraData.put("userType", result.data.getUserType());
        extraData.put("isBound", result.data.isBound());
        extraData.put("loginTime", result.data.getLoginTime());
        extraData.put("hasPwd", result.data.hasPwd);
        extraData.put("mobile", result.data.getMobile());
        extraData.put("bindType", result.data.getBindType());
        extraData.put("bindStatus", result.data.getBindStatus());

        // Each bind entry is converted in list order; the key is added only when the service
        // returned a bind list, so its absence means no list rather than an empty one.
        if (result.data.getConnect_infos() != null) {
            List<ExtraBindData> i18nBindInfos = new ArrayList<>();
            for (int i = 0; i < result.data.getConnect_infos().size(); i++) {
                i18nBindInfos.add(changeTTBindInfo2ExtraBindInfo(result.data.getConnect_infos().get(i)));
            }
            extraData.put("i18n_bind_infos", i18nBindInfos);
        }

        AccountLoader accountLoader = new AccountLoader(extraData);
        VerifyLoginParams verifyLoginParams = new VerifyLoginParams();
        // Channel id comes from the core config's channel value, falling back to "bsdkintl" when
        // no config is loaded.
        verifyLoginParams.setChannelId(SdkCoreData.getInstance().getConfig() != null ? SdkCoreData.getInstance().getConfig().getChannelOp() : "bsdkintl");
        verifyLoginParams.setUserType(result.data.getUserType());
        verifyLoginParams.setUserId(result.data.getUserId());
        // The payload is a JSON object holding the user id as a string plus the token; for user
        // 123 and token "t" it is {"user_id":"123","token":"t"}. On a JSONException the data is
        // left unset.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", String.valueOf(result.data.getUserId()));
            jsonObject.put("token", result.data.getToken());
            verifyLoginParams.setData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The quote flag is set only for the international flavor and only when the current login
        // way is "quote".
        if (FlavorUtilKt.isI18nFlavor()) {
            if ("quote".equals(GameSdkConfig.getLoginWay())) {
                verifyLoginParams.setQuote(true);
            }
        }

        // Hands off to AccountLoader, which reports through the game callback and calls this hook
        // when an activation code is needed.
        accountLoader.verifyLogin(activity, verifyLoginParams, callback, isOnlyForLogin, new AccountLoader.OpenVerfiyActivationCodeView() {
            @Override
            public boolean open(Activity activity, Map<String, Object> paramMap, VerifyLoginParams verifyLoginParams, IChannelCallback<String> channelCallback) {
                // With an Activity the service shows the activation-code panel and relays its
                // result as JSON with result 0 on success or -1 on failure; returning true tells
                // the loader the panel is open.
                if (activity != null) {
                    ModuleManager.INSTANCE.getService(ITTAccountService.class).openActivationCodePanel(activity, paramMap, new ICallback<SdkUserInfo>() {
                        @Override
                        public void onSuccess(@Nullable SdkUserInfo ttUserInfo) {
                            channelCallback.onResult(0, new Gson().toJson(ttUserInfo));
                        }

                        @Override
                        public void onFailed(@Nullable SdkUserInfo ttUserInfo) {
                            channelCallback.onResult(-1, new Gson().toJson(ttUserInfo));
                        }
                    });
                    return true;
                }
                // Without an Activity the request is stored for verifyActivationCodeWithoutUI; the
                // map saved is the local user map built above, and false tells the loader no panel
                // was shown.
                LoginDelegate.this.paramMap = paramMap;
                LoginDelegate.this.params = verifyLoginParams;
                LoginDelegate.this.extraData = extraData;
                return false;
            }
        }, isAutoLogin);
    }

    /**
     * Runs the service's age gate and relays only its boolean outcome to the game callback.
     */
    public void ageGate(Activity activity, IAgeGateCallback ageGateCallback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class)
                .ageGate(activity, new com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        ageGateCallback.onResult(isSuccess);
                    }
                });
    }

    /**
     * Binds through the service without a panel; on success the bound user is verified again with
     * isAutoLogin false, on failure the callback gets the converted error if it is set.
     */
    public void authBind(final Context context, int type, final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).authBindWithoutUI(context, type, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                loginVerify(null, ttUserInfoResult, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * Auto login that can finish from locally stored data. The service result goes first to
     * callbackResult, either through loginVerify or directly on failure, and callbackResult turns
     * every outcome into a PeerNetworkUserInfoResult for the game callback.
     */
    public void autoLoginWithPoorNetwork(final Activity activity, final IAccountCallback<PeerNetworkUserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();

        // Adapter between loginVerify and the game callback, so both verification outcomes can be
        // converted and the local-data fallback can be attempted.
        final IAccountCallback<UserInfoResult> callbackResult = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable final UserInfoResult userInfoResult) {
                // A verified login needs no fallback, so the saved channel user is dropped; the
                // result is passed with an empty unique id, unlike the fallback path which passes
                // the config's unique id.
                LoginDelegate.this.weakNetTTUserInfo = null;
                callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", userInfoResult));
                SpHelper.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                isChannelSuccessInPoorNetwork = false;
            }

            @Override
            public void onFailed(@Nullable final UserInfoResult userInfoResult) {
                // The fallback runs only for code -3000 with a saved channel user; for example a
                // channel user with id 42 is looked up under the key "42".
                if (userInfoResult != null && userInfoResult.code == -3000 && weakNetTTUserInfo != null) {

                    FusionUserInfoDataManager.loadFusionUserInfoFromDb(weakNetTTUserInfo.getUserId() + "", new ICallback<FusionUserInfoData>() {
                        @Override
                        public void onSuccess(@Nullable final FusionUserInfoData fusionUserInfoData) {
                            // Builds a success result from the stored data and the channel user,
                            // and makes that user current before the saved copy is cleared.
                            final UserInfoResult result = FusionUserInfoDataManager.successFromLoadLocalData(fusionUserInfoData, weakNetTTUserInfo);
                            UserInfoHolder.getInstance().setTTUserInfo(weakNetTTUserInfo);
                            weakNetTTUserInfo = null;
                            // Off the main thread, with a live Activity, delivery is posted to the
                            // UI thread; otherwise the callback runs on the current thread. When
                            // posted, the game callback may run after the preference write and
                            // gameLoginSuccess below.
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(GameSdkConfig.getUniqueId(), result));
                                    }
                                });
                            } else {
                                callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(GameSdkConfig.getUniqueId(), result));
                            }
                            SpHelper.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                            // Completes the shared success work, user id, login event, red packet
                            // link and analytics, that a verified login would not run here.
                            gameLoginSuccess(result, mStartTime);
                        }

                        @Override
                        public void onFailed(@Nullable FusionUserInfoData fusionUserInfoData) {
                            // Failure is delivered the same way as success, posted to the UI
                            // thread only when off the main thread with a live Activity; it
                            // carries the original verification failure, not the database result.
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", userInfoResult));
                                    }
                                });
                            } else {
                                callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", userInfoResult));
                            }

                            // With the channel already successful the event is a login failure;
                            // otherwise the channel itself failed and its duration is logged.
                            if (userInfoResult != null) {
                                long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                                if (isChannelSuccessInPoorNetwork) {
                                    AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), userInfoResult.code, userInfoResult.message, null);
                                } else {
                                    AppLogEventUtils.loginChannelFail(userInfoResult.code, userInfoResult.message, loginChannelDurationEnd);
                                }
                            }
                            // Clears all session state so the next launch neither auto logs in nor
                            // keeps the failed user: flag, preference, saved user, config user,
                            // holder and account state.
                            isChannelSuccessInPoorNetwork = false;
                            SpHelper.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());

                            LoginDelegate.this.weakNetTTUserInfo = null;
                            GameSdkConfig.resetUserInfo();
                            UserInfoHolder.getInstance().setTTUserInfo(null);
                            AccountStateHelper.clear();
                        }
                    });
                } else {
                    // Any other failure skips the fallback: it logs channel failure and an
                    // age-gate login failure tagged "auto", notifies the game, then clears the
                    // same session state as the database failure path.
                    LoginDelegate.this.weakNetTTUserInfo = null;
                    if (userInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(userInfoResult.code, userInfoResult.message, loginChannelDurationEnd);
                        AgeGateAnalytics.sendLoginFail(GameSdkConfig.getLoginWay(), "", userInfoResult.code, userInfoResult.message, "", null, "auto");
                    }
                    if (callback != null) {
                        callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", userInfoResult));
                    }
                    isChannelSuccessInPoorNetwork = false;
                    SpHelper.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());

                    GameSdkConfig.resetUserInfo();
                    UserInfoHolder.getInstance().setTTUserInfo(null);
                    AccountStateHelper.clear();
                }
            }
        };

        // The timer is restarted immediately before the service call, so the channel duration
        // excludes building callbackResult.
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).autoLoginWithPoorNetwork(new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfo) {
                // The channel step succeeded, so its duration is logged here and the flag stops
                // gameLoginSuccess from logging it again.
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                isChannelSuccessInPoorNetwork = true;
                if (ttUserInfo != null) {
                    // Kept for the local fallback in case verification then fails with code -3000.
                    LoginDelegate.this.weakNetTTUserInfo = ttUserInfo.data;
                }
                if (callbackResult != null) {
                    // Verification runs without an Activity and with isAutoLogin true, so an
                    // activation-code request is stored in the fields rather than shown.
                    loginVerify(null, ttUserInfo, callbackResult, true);
                }
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                // The error is converted first; a -3000 failure that still carries user data keeps
                // that user, so callbackResult can try the local fallback.
                UserInfoResult result = getErrorResult(ttUserInfoResult);
                if (ttUserInfoResult != null && ttUserInfoResult.code == -3000) {
                    if (ttUserInfoResult.data != null) {
                        weakNetTTUserInfo = ttUserInfoResult.data;
                    }
                }
                callbackResult.onFailed(result);
                isChannelSuccessInPoorNetwork = false;
            }
        });
    }

    /**
     * Silent auto login: on success the channel duration is logged and the user verified with
     * isAutoLogin true; all work is skipped when the callback is null.
     */
    public void autoLoginWithoutUI(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).autoLoginWithoutUI(new ICallback<TTUserInfoResult>() {

            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    long chanelSucSubmitTime = SystemClock.uptimeMillis();
                    AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                    loginVerify(null, ttUserInfoResult, callback, true);
                }
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    // A null failure result still reaches the callback as the generic -1 error,
                    // but without a channel-failure event.
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * 移动端绑定方法，会拉起一个界面，用户可以在这个界面进行绑定
     *
     * @return 0
     */
    public int bindUser(final Context activity, final IAccountCallback<UserInfoResult> callback) {
        // Opens the service's visitor bind panel. On success the Context is cast to Activity for
        // verification, so it must be an Activity there, or the cast throws ClassCastException.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openVisitorBindPanel(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                loginVerify((Activity) activity, ttUserInfoResult, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                // A non-zero bind type marks a bind outcome, returned with its bind status and
                // type through adaptBindResult; everything else gets the generic error conversion.
                if (ttUserInfoResult != null && ttUserInfoResult.data != null && ttUserInfoResult.data.getBindType() != 0) {
                    callback.onFailed(adaptBindResult(ttUserInfoResult));
                } else {
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
        // Returns 0 at once; the outcome arrives only through the callback.
        return 0;
    }

    /**
     * Changes the succession code through the service; a success without data is turned into the
     * -1 fallback and reported as a failure.
     */
    public void changeSuccessionCode(Activity context, String successionCode, IAccountCallback<SuccessionCodeResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).changeSuccessionCode(context, successionCode, new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    SuccessionCodeResult codeResult = createSuccessionCodeResult(null);
                    callback.onFailed(codeResult);
                } else {
                    // The helper already copies id and code from the same data, so the line below
                    // sets the same values again.
                    SuccessionCodeResult codeResult = createSuccessionCodeResult(ttSuccessionCodeResult);
                    codeResult.data = new SuccessionCodeInfo(ttSuccessionCodeResult.data.succession_id, ttSuccessionCodeResult.data.succession_code);
                    callback.onSuccess(codeResult);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                // Failures with data keep the service's code, message, id and code; without data
                // the -1 fallback is used. The callback is always told failure.
                SuccessionCodeResult codeResult;
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    codeResult = createSuccessionCodeResult(null);
                } else {
                    codeResult = createSuccessionCodeResult(ttSuccessionCodeResult);
                }
                callback.onFailed(codeResult);
            }
        });
    }

    /**
     * Links another account to the current user; verification runs with isAutoLogin true and no
     * Activity, so an activation-code request is stored rather than shown.
     */
    public void connectAccount(final Activity activity, int type, final IAccountCallback<UserInfoResult> callback) {

        ICallback<TTUserInfoResult> connectCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                loginVerify(null, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        };
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // The service's own login state is checked, not isLogin below; when not logged in the
        // callback fails synchronously and the service is never called.
        if (!accountService.isLogin()) {
            // The empty user makes getErrorResult attach an ExtraData with the conflict user id
            // taken from that empty user, alongside code -109800 and "not login".
            TTUserInfoResult result = new TTUserInfoResult();
            result.data = new TTUserInfo();
            result.code = -109800;
            result.message = "not login";
            callback.onFailed(getErrorResult(result));
            return;
        }

        accountService.connectAccount(activity, type, connectCallback);
    }

    /**
     * 创建继承码
     */
    public void createSuccessionCode(String identityVerifyToken, IAccountCallback<SuccessionCodeResult> callback) {
        // Both branches build results inline with the same rules as createSuccessionCodeResult; a
        // null callback makes both return early.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).createSuccessionCode(identityVerifyToken, new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                if (callback == null) {
                    return;
                }
                // A success without data becomes a failure with code -1, the fixed error message
                // and "-1" id and code.
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    SuccessionCodeResult successionCode = new SuccessionCodeResult();
                    successionCode.code = -1;
                    successionCode.message = "回调出错";
                    successionCode.data = new SuccessionCodeInfo("-1", "-1");
                    callback.onFailed(successionCode);
                } else {
                    SuccessionCodeResult successionCode = new SuccessionCodeResult();
                    successionCode.code = ttSuccessionCodeResult.code;
                    successionCode.message = ttSuccessionCodeResult.message;
                    successionCode.data = new SuccessionCodeInfo(ttSuccessionCodeResult.data.succession_id, ttSuccessionCodeResult.data.succession_code);
                    callback.onSuccess(successionCode);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                if (callback == null) {
                    return;
                }
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    SuccessionCodeResult successionCode = new SuccessionCodeResult();
                    successionCode.code = -1;
                    successionCode.message = "回调出错";
                    successionCode.data = new SuccessionCodeInfo("-1", "-1");
                    callback.onFailed(successionCode);

                } else {
                    // A failure with data keeps the service's code, message, id and code but is
                    // still reported through onFailed.
                    SuccessionCodeResult successionCode = new SuccessionCodeResult();
                    successionCode.code = ttSuccessionCodeResult.code;
                    successionCode.message = ttSuccessionCodeResult.message;
                    successionCode.data = new SuccessionCodeInfo(ttSuccessionCodeResult.data.succession_id, ttSuccessionCodeResult.data.succession_code);
                    callback.onFailed(successionCode);

                }
            }
        });
    }

    /**
     * Creates a visitor account, logs the channel duration on success and verifies with
     * isAutoLogin true; failures log the channel duration only when a result exists.
     */
    public void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback) {

        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).createVisitor(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                loginVerify(null, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * Deletes stored history accounts by user id, looking the list up first through
     * getHistoryAccounts.
     */
    public void deleteHistoryAccount(final long userId, final ICallback<Boolean> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDatas) {
                if (callback == null) {
                    return;
                }
                // An empty or missing history fails with false and also turns off auto login for
                // the next launch.
                if (userInfoDatas == null || userInfoDatas.size() == 0) {
                    callback.onFailed(false);
                    SpHelper.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                } else {
                    // Every entry with a matching id is deleted using the same callback, so
                    // duplicates can trigger it more than once. If nothing matches, the callback
                    // fails with false.
                    boolean found = false;
                    for (int i = 0; i < userInfoDatas.size(); i++) {
                        if (userInfoDatas.get(i) != null && userInfoDatas.get(i).userId == userId) {
                            found = true;
                            accountService.deleteHistoryAccount(userInfoDatas.get(i), callback);
                        }
                    }
                    if (!found) {
                        callback.onFailed(false);
                    }
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDatas) {
                // A failed history lookup reports false without touching the auto-login
                // preference.
                callback.onFailed(false);
            }
        });
    }

    /**
     * Forced rebind without a panel; success is verified again with isAutoLogin false, and failure
     * is converted only when a callback is present.
     */
    public void forceRebindNoUI(final Context context, int type, int connectType, final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).forceRebindWithoutUI(context, type, connectType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                loginVerify(null, ttUserInfoResult, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * Passes the game callback straight to the service, so the list arrives unconverted;
     * deleteHistoryAccount and switchAccount both start from this lookup.
     */
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getHistoryAccounts(callback);
    }

    /**
     * This is the service's auto-login state: the account module reads the "is_auto_login"
     * preference written in this class.
     */
    public boolean isAutoLogin() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).isAutoLogin();
    }

    /**
     * Logged-in state here comes only from the config's unique id being non-empty, independent of
     * the service's isLogin used by connectAccount.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(GameSdkConfig.getUniqueId());
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onFail(int code, @NotNull String msg) {
                // Failures carry the code and message, with zero timestamp, window type and age limit.
                AgeGateResult ageGateResult = new AgeGateResult(code, msg, 0L, 0, 0, false);
                callback.onFailed(ageGateResult);
            }

            @Override
            public void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
                // Success always has code 0 and an empty message, with the service's timestamp,
                // window type, age limit and cooling-period flag.
                AgeGateResult ageGateResult = new AgeGateResult(0, "", currentTimestamp, windowType, limitAge, isInCoolingPeriod);
                callback.onSuccess(ageGateResult);
            }

        });
    }

    /**
     * Logs in with the last used account through the same timer, logging and verification steps as
     * the other silent logins.
     */
    public void lastAccountLogin(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ICallback<TTUserInfoResult> lastCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                loginVerify(null, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).lastAccountLogin(lastCallback);
    }

    /**
     * Opens the login panel; the Context is cast to Activity on success, so an activation-code
     * panel can be shown during verification.
     */
    public void login(final Context activity, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openLoginPanel(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                loginVerify((Activity) activity, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (ttUserInfoResult != null) {
                    long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                    AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                }
                callback.onFailed(getErrorResult(ttUserInfoResult));
            }
        });
        // The security report is sent right after the panel is requested, without waiting for the
        // login result.
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");
    }

    /**
     * Logs in with a succession code; verification runs without an Activity even though one is
     * passed in.
     */
    public void loginNoUIWithSuccessionCode(final Activity activity, SuccessionCodeInfo successionCodeInfo, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ITTAccountService service = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        ICallback<TTUserInfoResult> iCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                loginVerify(null, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        };
        // The game's id and code are copied into the service type; a null info is passed on as
        // null.
        service.loginNoUIWithSuccessionCode(activity, successionCodeInfo != null ? new TTSuccessionCodeInfo(successionCodeInfo.succession_id, successionCodeInfo.succession_code) : null, iCallback);
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");

    }

    /**
     * Silent login of the given type with the shared timer and channel logging; the security
     * report below is sent as soon as the request starts.
     */
    public void loginWithoutUI(final Context activity, int type, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        ModuleManager.INSTANCE.getService(ITTAccountService.class).loginWithoutUI(activity, type, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                loginVerify(null, ttUserInfoResult, callback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");

    }

    /**
     * Logs out through AccountLoader, sending only the channel id with the same "bsdkintl"
     * fallback used in loginVerify.
     */
    public void logout(Context activity, IAccountCallback<UserInfoResult> callback) {
        AccountLoader accountLoader = new AccountLoader();
        HashMap<String, Object> extData = new HashMap<>();
        extData.put("channel_id", SdkCoreData.getInstance().getConfig() != null ? SdkCoreData.getInstance().getConfig().getChannelOp() : "bsdkintl");
        accountLoader.logout(activity, extData, callback);
    }

    /**
     * Passes the age-gate outcome to the service, whose stored status queryAgeGateStatus reads
     * back.
     */
    public void modifyAgeGateStatus(boolean isSuccess) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).modifyAgeGateStatus(isSuccess);
    }

    public boolean queryAgeGateStatus() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).queryAgeGateStatus();
    }

    /**
     * 查询继承码
     */
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        // Same mapping as changeSuccessionCode: a success without data is reported as the -1
        // fallback failure, and every service failure reaches onFailed.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).querySuccessionCode(new ICallback<TTSuccessionCodeResult>() {
            @Override
            public void onSuccess(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    SuccessionCodeResult codeResult = createSuccessionCodeResult(null);
                    callback.onFailed(codeResult);
                } else {
                    SuccessionCodeResult codeResult = createSuccessionCodeResult(ttSuccessionCodeResult);
                    codeResult.data = new SuccessionCodeInfo(ttSuccessionCodeResult.data.succession_id, ttSuccessionCodeResult.data.succession_code);
                    callback.onSuccess(codeResult);
                }
            }

            @Override
            public void onFailed(@Nullable TTSuccessionCodeResult ttSuccessionCodeResult) {
                SuccessionCodeResult codeResult;
                if (ttSuccessionCodeResult == null || ttSuccessionCodeResult.data == null) {
                    codeResult = createSuccessionCodeResult(null);
                } else {
                    codeResult = createSuccessionCodeResult(ttSuccessionCodeResult);
                }

                callback.onFailed(codeResult);
            }
        });
    }

    public void setupFacebookAutoEnabled(boolean isEnabled) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).setupFacebookAutoEnabled(isEnabled);

    }

    /**
     * Switches to a stored account by user id; the login type is set to "history" before the
     * lookup, even if the switch then fails.
     */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        GameSdkConfig.setLoginType("history");
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> userInfoDatas) {
                if (callback == null) {
                    return;
                }
                // Empty history, no matching id and a failed lookup all give onFailed with a null
                // result instead of a converted error.
                if (userInfoDatas == null || userInfoDatas.size() == 0) {
                    callback.onFailed(null);
                    return;
                }
                UserInfoData userInfoData = null;
                // Stops at the first entry with the matching id, so only one stored account is
                // switched to even if several share the id.
                for (int i = 0; i < userInfoDatas.size(); i++) {
                    if (userInfoDatas.get(i) != null) {
                        if (userInfoDatas.get(i).userId == userId) {
                            userInfoData = userInfoDatas.get(i);
                            break;
                        }
                    }
                }

                if (userInfoData != null) {
                    ModuleManager.INSTANCE.getService(ITTAccountService.class).switchAccountWithoutUI(userInfoData, new ICallback<TTUserInfoResult>() {
                        @Override
                        public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                            long chanelSucSubmitTime = SystemClock.uptimeMillis();
                            AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                            // Switch success is verified like a fresh login, with isAutoLogin true
                            // and no Activity.
                            loginVerify(null, ttUserInfoResult, callback, true);
                        }

                        @Override
                        public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                            if (ttUserInfoResult != null) {
                                long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                                AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                            }
                            callback.onFailed(getErrorResult(ttUserInfoResult));
                        }
                    });
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> userInfoDatas) {
                callback.onFailed(null);
            }
        });
    }

    /**
     * Opens the switch-account panel after clearing the current user and account state, so the
     * previous session is gone even if the panel later fails.
     */
    public void switchLogin(final Context context, final ISwitchCallback<UserInfoResult> callback) {
        GameSdkConfig.resetUserInfo();
        AccountStateHelper.clear();
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Wraps the switch callback in an account callback so that loginVerify can report to it,
        // skipping delivery when the switch callback is null.
        IAccountCallback accountCallback = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                if (callback != null) {
                    callback.onSuccess(userInfoResult);
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                if (callback != null) {
                    callback.onFailed(userInfoResult);
                }
            }
        };
        accountService.openSwitchAccountPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                long chanelSucSubmitTime = SystemClock.uptimeMillis();
                AppLogEventUtils.loginChannelSuccess(chanelSucSubmitTime - mStartTime);
                // 面板登录成功后
                loginVerify((Activity) context, ttUserInfoResult, accountCallback, true);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                // Panel failures go straight to the switch callback, bypassing the wrapper, with
                // the channel duration logged only when a result exists.
                if (callback != null) {
                    if (ttUserInfoResult != null) {
                        long loginChannelDurationEnd = SystemClock.uptimeMillis() - mStartTime;
                        AppLogEventUtils.loginChannelFail(ttUserInfoResult.code, ttUserInfoResult.message, loginChannelDurationEnd);
                    }
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * Unbinds without a panel; the returned user is verified again with isAutoLogin false.
     */
    public void unBind(final Context context, int type, final IAccountCallback<UserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).unBindWithoutUI(context, type, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult ttUserInfoResult) {
                loginVerify(null, ttUserInfoResult, callback, false);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult ttUserInfoResult) {
                if (callback != null) {
                    callback.onFailed(getErrorResult(ttUserInfoResult));
                }
            }
        });
    }

    /**
     * Sends an activation code using the request stored by loginVerify when it could not show the
     * panel; the fields are not cleared afterwards, so repeated calls reuse the same request.
     */
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // Without stored parameters a fresh map is also created, so a map stored without
        // parameters is dropped; the code is then the only entry sent.
        if (params == null) {
            params = new VerifyLoginParams();
            paramMap = new HashMap<>();
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put("activation_code", activationCode);
        AccountLoader accountLoader;
        if (extraData != null) {
            accountLoader = new AccountLoader(extraData);
        } else {
            accountLoader = new AccountLoader();
        }
        accountLoader.verifyActivationCode(paramMap, params, callback, null);
    }
}
