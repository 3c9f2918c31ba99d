package com.bytedance.ttgame.module.debug.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * The debug panel: its floating icon over the game, and its switches for the BOE (test) and sandbox
 * environments, which the SDK reads at start (channel.utils.DebugSdkUtils).
 */
public interface IDebugService extends IService {
    void showDebugFloatIcon(boolean show);

    boolean isBoeActive();

    boolean isSandBoxActive();

    void startBOE();

    void stopBOE();
}
