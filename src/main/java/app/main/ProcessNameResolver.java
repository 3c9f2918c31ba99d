package app.main;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Utility class for process-related information.
 */
public final class ProcessNameResolver {

    /**
     * Kept after the first non-empty lookup. A null or empty result is looked up again on the next
     * call. Concurrent first calls may each do the lookup, but they write the same value.
     */
    private static String processName;

    private ProcessNameResolver(){
    }

    /**
     * Reads the process command line from /proc filesystem.
     *
     * @return The process command line, or null if it cannot be read
     */
    private static String readCmdline() {
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps every byte to one char, so decoding cannot fail on arbitrary bytes.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            // Stops at the first NUL (read returns 0) or at end of stream (-1). Only the first
            // cmdline entry, the process name, is kept.
            for (int c; (c = reader.read()) > 0; ) {
                sb.append((char) c);
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Gets the name of the current process.
     *
     * @param context The application context
     * @return The process name
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int id = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The list may be null; the resulting exception is caught below and the /proc read is
            // used instead.
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == id) {
                    processName = info.processName;
                    return info.processName;
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        // Can store null when /proc cannot be read; isMainProcess then returns false.
        processName = readCmdline();
        return processName;
    }

    /**
     * Checks if the current process is the main process of the application.
     *
     * @param context The application context
     * @return true if the current process is the main process, false otherwise
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);

        // Secondary processes are named "package:suffix", so any colon means this is not the main
        // process.
        if (processName != null && processName.contains(":")) {
            return false;
        }

        return processName != null && processName.equals(context.getPackageName());
    }
}
