package com.bytedance.ttgame.sdk.module.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    /** The main process carries the package's own name; sub-processes add a ":suffix". */
    public static boolean isInMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
