package com.bytedance.ttgame.module.database.api;

import java.util.List;

/** The accounts that have logged in on this device. */
public interface UserInfoDao {
    @Decryption
    List<UserInfoData> getHistoryAccountByThread();

    void deleteAccount(UserInfoData data);

    /** Adds the account, or replaces the stored one with the same user id. */
    @Encryption
    void insert(UserInfoData data);
}
