package com.bytedance.ttgame.module.database.api;

import java.util.List;

/** The SDK user (sdk open id and token) that each channel user id was verified as. */
public interface FusionUserInfoDao {
    @Encryption
    void insert(FusionUserInfoData data);

    @Decryption
    List<FusionUserInfoData> getFusionUserInfo(String channelUserId);
}
