/*
 * Declares an IService that is started with init and hands out the user-info, fusion-user-info and
 * request-cloud DAOs.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IDatabaseService extends IService {

    void init();

    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();

    FusionUserInfoDao loadFusionUserInfoDao();

    RequestCloudDao requestCloudDao();

}
