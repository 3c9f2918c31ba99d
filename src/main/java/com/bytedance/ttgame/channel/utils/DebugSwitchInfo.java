/*
 * Stores debug switches in shared preferences through SharedPrefsUtil, one boolean key per switch,
 * each with a setter and a getter tied only by the same key string; for example, setRnFlagOpen and
 * isRnDebugFlagOpen both use "rn_flag_open". Getters return false when the key was never written,
 * except the phone-number check, which defaults to true. The BOE header is the only string value
 * and the only one written with an explicit file name.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

public class DebugSwitchInfo {

  /**
   * Reads false until setDebugFlagOpen has stored a value; after that the stored value is returned
   * as long as the preference keeps it.
   */
  public static boolean isDebugFlagOpen(Context context) {
    return SharedPrefsUtil.getBoolean(context, "debug_flag_open", false);
  }

  public static void setDebugFlagOpen(Context context, boolean isDebugFlagOpen) {
    SharedPrefsUtil.putBoolean(context, "debug_flag_open", isDebugFlagOpen);
  }

  public static boolean isBoeFlagOpen(Context context) {
    return SharedPrefsUtil.getBoolean(context, "boe_flag_open", false);
  }

  public static void setBoeFlagOpen(Context context, boolean isBoeFlagOpen) {
    SharedPrefsUtil.putBoolean(context, "boe_flag_open", isBoeFlagOpen);
  }

  public static void setBoeHeader(Context context, String header) {
    // Named "shared_prefs_doraemon" file, the same file DebugSdkUtils reads the last BOE and
    // sandbox state from. The other flags use the SharedPrefsUtil overload that takes no file name,
    // which writes that file too.
    SharedPrefsUtil.putString(context, "shared_prefs_doraemon", "boe_header", header);
  }

  public static boolean isAppLogFlagOpen(Context context) {
    return SharedPrefsUtil.getBoolean(context, "applog_flag_open", false);
  }

  public static void setAppLogFlagOpen(Context context, boolean isAppLogFlagOpen) {
    SharedPrefsUtil.putBoolean(context, "applog_flag_open", isAppLogFlagOpen);
  }

  public static boolean isAdjustFlagOpen(Context context) {
    return SharedPrefsUtil.getBoolean(context, "adjust_flag_open", false);
  }

  public static void setAdjustFlagOpen(Context context, boolean isAdjustFlagOpen) {
    SharedPrefsUtil.putBoolean(context, "adjust_flag_open", isAdjustFlagOpen);
  }

  /**
   * Writes the same "phone_num_check" key that isPhoneNumCheckFlagOpen reads, even though the
   * method names differ.
   */
  public static void setPhoneNumCheckOpen(Context context, boolean isOpen) {
    SharedPrefsUtil.putBoolean(context, "phone_num_check", isOpen);
  }

  /**
   * Unlike every other getter here, an unset key reads as true, so the check stays on until false
   * has been stored.
   */
  public static boolean isPhoneNumCheckFlagOpen(Context context) {
    return SharedPrefsUtil.getBoolean(context, "phone_num_check", true);
  }

  public static void setRnFlagOpen(Context context, boolean isOpen) {
    SharedPrefsUtil.putBoolean(context, "rn_flag_open", isOpen);
  }

  public static boolean isRnDebugFlagOpen(Context context){
    return SharedPrefsUtil.getBoolean(context, "rn_flag_open", false);
  }

  public static void setSandBoxFlagOpen(Context context, boolean isOpen) {
    SharedPrefsUtil.putBoolean(context, "sandbox_flag_open", isOpen);
  }

  public static boolean isSandBoxFlagOpen(Context context){
    return SharedPrefsUtil.getBoolean(context, "sandbox_flag_open", false);
  }
}
