// Stand-in for the GPM performance monitor's helpers (com.bytedance.frameworks.gpm.util), used by
// the vendored RAMUtil.
package com.bytedance.frameworks.gpm.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /** The first run of digits in the text, or 0 when it has none. */
    public static int getFirstInteger(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    public static void closeSteam(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
