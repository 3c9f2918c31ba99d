/*
 * Declares, on top of IService, a contract to start a cloud service and load its information,
 * either plainly or with an ICloudServiceCallback for ProtocolAddressData, then query protocol and
 * policy URLs, keyed values, hidden login ways and request status.
 */
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

public interface ICloudService extends IService {

    void init();

    void loadCloudInfo();

    boolean getHasByteHistoryAccount();

    void setHasByteHistoryAccount(boolean hasByteHistoryAccount);

    String userProtocolUrl();

    String privatePolicyUrl();

    Object fetchValue(String key);

    boolean isHideLoginWay(int loginWay);

    boolean isRequestSuccess();

    void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback);

}
