/*
 * Decides whether a URL's host matches an allowed domain list. isSafeDomain prefers the in-memory
 * whiteList when set and otherwise reads the persisted list under WHITE_LIST_KEY, then tests each
 * entry with hostMatches; a missing list, missing host, no matching entry or any exception gives
 * false.
 */
package app.main;

import android.net.Uri;

import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import core.base.SharedPrefUtil;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import timber.log.Timber;

public class DomainWhitelist {
    /**
     * When non-null, replaces the persisted list entirely for every check.
     */
    public static List<String> whiteList;
    public final static String WHITE_LIST_KEY = "bridge_white_list";

    public static boolean isSafeDomain(String url) {
        try {
            List whiteList;

            if (DomainWhitelist.whiteList != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < DomainWhitelist.whiteList.size(); i++) {
                    sb.append(DomainWhitelist.whiteList.get(i));
                }
                Timber.tag("gsdk_webview").d("getWhitelist is" + sb.toString());
                whiteList = DomainWhitelist.whiteList;
            } else {
                whiteList = SharedPrefUtil.getList(WHITE_LIST_KEY, SdkCoreData.getInstance().getAppContext());
            }

            if (whiteList == null) {
                WebViewService.logUtil.warn("isSafeDomain", "false");
                return false;
            }

            String host = Uri.parse(url).getHost();
            if (host == null) {
                WebViewService.logUtil.warn("isSafeDomain", "false");
                return false;
            }

            for (int i = 0; i < whiteList.size(); i++) {
                // A non-String element throws ClassCastException, which the outer catch turns into
                // false for the whole check.
                String pattern = (String) whiteList.get(i);
                if (pattern == null) {
                    continue;
                }
                if (hostMatches(host, pattern)) {
                    WebViewService.logUtil.warn("isSafeDomain", "true");
                    return true;
                }
            }
        } catch (Exception e) {
        }
        WebViewService.logUtil.warn("isSafeDomain", "false");
        return false;
    }

    /**
     * Matches case-insensitively in two steps: exact host or subdomain suffix, so pattern
     * example.com accepts a.example.com; otherwise the pattern is compiled as a regex after each
     * unescaped dot not followed by *, +, ? or { is made literal, so a.*b.com becomes a.*b\.com
     * and must match the whole host. An invalid regex gives false.
     */
    private static boolean hostMatches(String host, String pattern) {
        String h = host.toLowerCase(Locale.ROOT);
        String p = pattern.toLowerCase(Locale.ROOT);
        if (h.equals(p) || h.endsWith("." + p)) {
            return true;
        }
        try {
            Matcher m = Pattern.compile(pattern.replaceAll("(?<!\\\\)\\.(?![*+?{])", "\\\\."), Pattern.CASE_INSENSITIVE).matcher(host);
            return m.matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    public static boolean isAllowed(String url) {
        return true;
    }
}
