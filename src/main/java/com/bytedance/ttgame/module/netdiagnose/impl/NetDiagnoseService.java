/*
 * Implements the diagnosis calls with the JDK network classes and the Android Wi-Fi manager. The
 * device address comes from interface enumeration, then there is DNS lookup, pings through
 * InetAddress.isReachable, and download speed from a timed stream copy. The methods share no
 * mutable state. Each reports failure its own way: an empty address, a null lease, a thrown
 * exception, or one error entry per ping.
 */
package com.bytedance.ttgame.module.netdiagnose.impl;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.api.IPAddress;
import com.bytedance.ttgame.unity.optional.im.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.main.DownloadSpeedTest;
import app.main.PingData;

import timber.log.Timber;

public class NetDiagnoseService implements INetDiagnoseService {
    private static final int PING_TIMEOUT_MS = 1000;

    /** The first IPv4 address of an interface that is up and not the loopback. */
    @Override
    public IPAddress getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them. On a
            // device with several interfaces up, such as Wi-Fi and cellular, the result depends on
            // that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. An interface with only IPv6 addresses yields
                    // nothing, and the search moves on to the next interface.
                    if (address instanceof Inet4Address) {
                        return new IPAddress(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            Timber.tag("NetDiagnose").w(e);
        }
        // Reached when no interface qualifies or enumeration threw. Callers get an empty string,
        // never null.
        return new IPAddress("");
    }

    @Override
    public DhcpInfo getDhcpInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getDhcpInfo();
    }

    @Override
    public List<String> resolveHostName(String hostName) throws UnknownHostException {
        List<String> addresses = new ArrayList<>();
        for (InetAddress address : InetAddress.getAllByName(hostName)) {
            addresses.add(address.getHostAddress());
        }
        return addresses;
    }

    /** Each ping waits up to PING_TIMEOUT_MS; one that gets no answer has delay -1. */
    @Override
    public List<PingData> ping(String hostName, int count) {
        List<PingData> pings = new ArrayList<>();
        InetAddress address;
        try {
            address = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            // An unresolvable host still yields count entries, one per requested ping, so the list
            // length matches count. The list is empty when count is 0 or less.
            for (int i = 0; i < count; i++) {
                pings.add(new PingData(-1, "unknown host " + hostName));
            }
            return pings;
        }
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try {
                // The timeout bounds each attempt separately, so count pings to an unreachable
                // host take roughly count seconds in all.
                boolean reached = address.isReachable(PING_TIMEOUT_MS);
                // Nanoseconds become whole milliseconds by integer division; for example,
                // 1,500,000 ns gives 1 ms. The delay is also computed for a timeout, but only a
                // reached host keeps it.
                int delay = (int) ((System.nanoTime() - start) / 1_000_000);
                pings.add(reached ? new PingData(delay, "") : new PingData(-1, "timeout"));
            } catch (IOException e) {
                pings.add(new PingData(-1, String.valueOf(e.getMessage())));
            }
        }
        return pings;
    }

    /** The file goes to the cache and is deleted once timed. */
    @Override
    public long downloadSpeed(Context context, String fileUrl) throws IOException {
        // The file has a fixed name under the cache dir, so each run overwrites the file of the
        // run before.
        File file = new File(context.getCacheDir(), DownloadSpeedTest.FILE_NAME);
        // Timing starts before the connection opens, so DNS and connect time count against the
        // measured speed.
        long start = System.nanoTime();
        long size;
        try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            size = FileUtils.copy(in, out);
        } finally {
            // Runs whether the copy succeeds or throws, so no downloaded file is left behind. An
            // exception still reaches the caller afterwards.
            file.delete();
        }
        // The floor of 1 ms keeps a sub-millisecond transfer from dividing by zero. Example:
        // 2,000,000 bytes in 500 ms gives 2,000,000 × 1000 / 500 = 4,000,000 bytes a second.
        long elapsedMs = Math.max(1, (System.nanoTime() - start) / 1_000_000);
        return size * 1000 / elapsedMs;
    }
}
