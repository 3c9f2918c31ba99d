package com.bytedance.ttgame.module.netdiagnose.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface INetDiagnoseService extends IService {
    /** The device's own addresses on its active network. */
    IPAddress getIPAddress(Context context);
}
