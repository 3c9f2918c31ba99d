/*
 * Matches a route equal to "snssdk" or "snssdkrn" plus the configured appId, e.g. appId 1234 gives
 * "snssdk1234"; a null route never matches.
 */
package com.bytedance.ttgame.channel.utils;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class RouterUtil {

  public static boolean isRouteMatch(String route) {
    return ("snssdk" + SdkCoreData.getInstance().getConfig().appId).equals(route)
        || ("snssdkrn" + SdkCoreData.getInstance().getConfig().appId).equals(route);
  }
}
