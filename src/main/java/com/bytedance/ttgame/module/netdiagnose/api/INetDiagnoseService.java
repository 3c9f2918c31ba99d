package com.bytedance.ttgame.module.netdiagnose.api;

import android.content.Context;
import android.net.DhcpInfo;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import app.main.PingData;

/** Network diagnosis for the game's pages and services; every call but getIPAddress blocks. */
public interface INetDiagnoseService extends IService {
    /** The device's own addresses on its active network. */
    IPAddress getIPAddress(Context context);

    /** The Wi-Fi network's DHCP lease (gateway, DNS servers), or null when there is none. */
    DhcpInfo getDhcpInfo(Context context);

    /** The addresses that hostName resolves to. */
    List<String> resolveHostName(String hostName) throws UnknownHostException;

    /** Pings hostName count times: each ping's round trip in ms, or its error. */
    List<PingData> ping(String hostName, int count);

    /** Downloads fileUrl and gives the speed it came at, in bytes a second. */
    long downloadSpeed(Context context, String fileUrl) throws IOException;
}
