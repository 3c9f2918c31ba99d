/*
 * Reports two memory figures as ints, with 0 for any failure: the device total, parsed from the
 * first line of /proc/meminfo, and this process's total PSS, fetched from ActivityManager.
 */
package com.bytedance.frameworks.gpm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class RAMUtil {
    public static int getRAMSize() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        int ramSize = 0;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read; on Linux that line is the MemTotal entry, in kB.
            ramSize = CommonUtil.getFirstInteger(bufferedReader.readLine());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeSteam(fileReader);
            CommonUtil.closeSteam(bufferedReader);
        }
        return ramSize;
    }

    public static int getMemoryUsage(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return 0;
            }
            int pid = android.os.Process.myPid();
            int[] pids = new int[]{pid};
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(pids);
            // Only this process's pid is queried, so index 0 holds its figures; getTotalPss
            // reports kB.
            return memInfo[0].getTotalPss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
