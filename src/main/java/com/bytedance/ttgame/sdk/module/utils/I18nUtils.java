package com.bytedance.ttgame.sdk.module.utils;

import java.util.Locale;

public class I18nUtils {
    /** Players in the United States are served by the American data centre. */
    public static boolean isAmerica() {
        return "US".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
