package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ISecureService extends IService {
    /** Hands the registered device and install ids to the security checks. */
    void setParams(String did, String iid);

    /** Asks the server whether this device is an emulator, falling back to the last answer. */
    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    /** Reports the device's security state now, for the given scene ("login", "pay", "share"...). */
    void reportNow(String scene);
}
