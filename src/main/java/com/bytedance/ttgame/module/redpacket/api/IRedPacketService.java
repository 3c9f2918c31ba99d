package com.bytedance.ttgame.module.redpacket.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IRedPacketService extends IService {
    /** Ties the red packets the device holds to the user who just logged in. */
    void relateRedPacket();
}
