/*
 * Connects a locally stored fusion user record to the SDK's login state. Loading and saving both
 * run on AsyncTask's shared thread pool: loading passes the first matching row to the callback,
 * and saving inserts a row built from UserSdkData and then updates the latest-login state.
 * successFromLoadLocalData turns a stored record plus a TTUserInfo into a UserInfoResult. Along
 * the way it writes into global GameSdkConfig and LoginStateHelper, so calling it also changes
 * process-wide login state.
 */
package com.bytedance.ttgame.channel.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.TTBindInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import core.base.LoginStateHelper;
import core.base.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class FusionUserInfoDataManager {
    /**
     * Returns code -1, with no message and no data, if either input is null. Otherwise it pushes
     * token, open id, create time and verification into global config before it builds the
     * ExtraData, so those side effects happen even though they are not part of the returned
     * object.
     */
    private static UserInfoResult adapt(FusionUserInfoData data, TTUserInfo userInfo) {
        UserInfoResult result = new UserInfoResult();
        if (data == null || userInfo == null) {
            result.code = -1;
            return result;
        }

        result.message = "success";
        result.code = 0;

        UserInfo finalUserInfo = new UserInfo();

        LoginStateHelper.setLoginState(data.createTime);

        GameSdkConfig.setUniqueId(data.sdkOpenId);
        GameSdkConfig.setAccessToken(data.accessToken);
        GameSdkConfig.setUserCreateTime(data.createTime);
        GameSdkConfig.setsIsVerify(userInfo.isVerified());
        finalUserInfo.setToken(data.accessToken);
        ExtraData extraData = new ExtraData();
        // A user type of exactly 1 counts as a guest; any other value, such as 0 or 2, gives
        // setGuest(false).
        extraData.setGuest(1 == userInfo.getUserType());
        extraData.setUserType(userInfo.getUserType());
        extraData.setVerified(userInfo.isVerified());
        // The cast throws ClassCastException if the cloud service holds a non-Integer value under
        // "identity_type".
        extraData.setIdentityType((Integer) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("identity_type"));

        // The channel is left unset when there is no config, so callers must allow a missing
        // channel.
        if (SdkCoreData.getInstance().getConfig() != null) {
            extraData.setChannel(SdkCoreData.getInstance().getConfig().channel);
        }
        if (SdkCoreData.getInstance().getAppContext() != null){
            extraData.setGuestEntrance(SpHelper.getBoolean("is_guest_entrance",SdkCoreData.getInstance().getAppContext(),true));
        }
        extraData.setUserId(userInfo.getUserId());
        extraData.setNickname(userInfo.getNickname());
        extraData.setAvatarUrl(userInfo.getAvatarUrl());
        extraData.setToken(userInfo.getToken());
        extraData.setBound(userInfo.isBound());
        extraData.setLoginTime(userInfo.getLoginTime());
        extraData.setHasPwd(userInfo.hasPwd);
        extraData.setMobile(userInfo.mobile);
        // A null entry adds a null element to the list rather than being skipped.
        if (userInfo.getConnect_infos() != null) {
            List<ExtraBindData> list = new ArrayList<>();
            for (int i = 0; i < userInfo.getConnect_infos().size(); i++) {
                list.add(changeTTBindInfo2ExtraBindInfo(userInfo.getConnect_infos().get(i)));
            }
            extraData.setI18nBindData(list);
        }
        // With no config, the channel id falls back to the literal "bsdkintl" instead of being
        // left null.
        extraData.setChannelId(SdkCoreData.getInstance().getConfig() != null?SdkCoreData.getInstance().getConfig().getChannelOp():"bsdkintl");
        finalUserInfo.setExtraData(extraData);
        result.data = finalUserInfo;
        return result;
    }

    /**
     * Returns null for a null input; the caller stores that null in the bind list as is.
     */
    private static ExtraBindData changeTTBindInfo2ExtraBindInfo(TTBindInfo ttBindInfo) {
        ExtraBindData extraBindData = null;
        if (ttBindInfo != null){
            extraBindData = new ExtraBindData();
            extraBindData.user_type = ttBindInfo.user_type;
            extraBindData.userId = ttBindInfo.userId;
            extraBindData.nickname = ttBindInfo.nickname;
            extraBindData.avatar_url = ttBindInfo.avatar_url;
        }
        return extraBindData;
    }

    /**
     * Runs on a pool thread, so the callback also runs off the main thread. An empty or null id, a
     * null list or an empty list all end in onFailed(null). When several rows match, only the
     * first one in the DAO's order is returned.
     */
    public static void loadFusionUserInfoFromDb(final String channelUserID, final ICallback<FusionUserInfoData> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The DAO is fetched before the id check, so it is looked up even when the id is
                // empty.
                FusionUserInfoDao fusionUserInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).loadFusionUserInfoDao();
                if (!TextUtils.isEmpty(channelUserID)) {
                    List<FusionUserInfoData> infoList = fusionUserInfoDao.getFusionUserInfo(channelUserID);
                    if (null != infoList && !infoList.isEmpty()) {
                        FusionUserInfoData fusionUserInfoData = infoList.get(0);
                        callback.onSuccess(fusionUserInfoData);
                        return;
                    }
                }
                callback.onFailed(null);
            }
        });
    }

    /**
     * Does nothing for a null argument. The insert, the latest-info update and the login flag all
     * run in order on one pool thread, so the flag becomes true only after the insert has
     * returned.
     */
    public static void saveFusionUserInfo(final UserSdkData userInfoData) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (userInfoData != null) {
                    FusionUserInfoData fusionUserInfoData = new FusionUserInfoData();
                    fusionUserInfoData.accessToken = userInfoData.getAccessToken();
                    fusionUserInfoData.sdkOpenId = userInfoData.getSdkOpenId();
                    // String.valueOf turns the channel uid into text because the stored record
                    // keys rows by a string channel user id, which is the value
                    // loadFusionUserInfoFromDb looks up by.
                    fusionUserInfoData.channelUserId = String.valueOf(userInfoData.getChannel_uid());
                    fusionUserInfoData.createTime = userInfoData.getCreateTime();
                    ModuleManager.INSTANCE.getService(IDatabaseService.class).loadFusionUserInfoDao().insert(fusionUserInfoData);
                    AccountLoader.updateLatestUserInfo();
                    LatestLoginInfoManager.setGsdkAccountIsLogin(true);
                }
            }
        });
    }

    /**
     * This is the public entry point to adapt, with the same -1 result when either argument is
     * null and the same global config writes on success.
     */
    public static UserInfoResult successFromLoadLocalData(FusionUserInfoData userInfoData, TTUserInfo ttUserInfo) {
        return FusionUserInfoDataManager.adapt(userInfoData, ttUserInfo);
    }
}
