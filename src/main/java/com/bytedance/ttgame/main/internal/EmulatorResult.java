package com.bytedance.ttgame.main.internal;

/** The outcome of an emulator check: code 0 on success, with the verdict. */
public class EmulatorResult {
    public final int code;
    public final String msg;
    public final boolean isEmulator;

    public EmulatorResult(int code, String msg, boolean isEmulator) {
        this.code = code;
        this.msg = msg;
        this.isEmulator = isEmulator;
    }
}
