package com.bytedance.ttgame.module.netdiagnose.impl;

import android.content.Context;

import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.api.IPAddress;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import timber.log.Timber;

public class NetDiagnoseService implements INetDiagnoseService {

    /** The first IPv4 address of an interface that is up and not the loopback. */
    @Override
    public IPAddress getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return new IPAddress(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            Timber.tag("NetDiagnose").w(e);
        }
        return new IPAddress("");
    }
}
