/*
 * Emulator check outcome: a verdict with message, or an error code.
 */
package com.bytedance.ttgame.module.secure.api;

public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String message);

    void OnFailed(int code, String message);
}
