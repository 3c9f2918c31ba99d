package com.bytedance.android.pipopay;

import g.channel.agegate.PipoPayApi;
import g.channel.agegate.PipoPayManager;

/** The pay library's entry: one PipoPayManager for the process. */
public final class PipoPay {
    private static final PipoPayApi SERVICE = new PipoPayManager();

    private PipoPay() {
    }

    public static PipoPayApi getPipoPayService() {
        return SERVICE;
    }
}
