/*
 * Defines the contract a channel SDK adapter implements for login, payment, account binding,
 * real-name checks, upgrades and activity events. Only login and pay are abstract; every other
 * method has a default that does nothing, returns a neutral value, or calls its callback at once
 * with a fixed result. Those immediate defaults pass code 0 with an empty or agreed result, or
 * code 1 with a not-supported or not-verified payload. Default methods that take a callback but
 * have empty bodies never call it, so a caller waiting on them gets no result until an
 * implementation overrides them.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IChannel {

  //==================================================
  // 通用的接口，接入方不需要的话可以不实现或者返回默认值
  //==================================================

  /**
   * Check whether the interface is implemented
   *
   * @param methodName Method name
   * @return Returns whether the interface is implemented
   */
  default boolean isAvailable(String methodName) {
    // Reports false for every method name, including methods the implementation does override,
    // unless this method is overridden too.
    return false;
  }

  default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    // Calls back synchronously with code 0 and {"code": Integer.MIN_VALUE, "payload": "just
    // test"}. Any exception, whether from put or thrown by the callback, is caught and only
    // printed.
    try {
      JSONObject result = new JSONObject();
      result.put("code", Integer.MIN_VALUE);
      result.put("payload", "just test");
      callback.onResult(0, result);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Calls back synchronously with code 0 and an empty string, and ignores isDebug and appId.
   */
  default void init(
      Context context, boolean isDebug, String appId, IChannelCallback<String> callback) {
    //返回demo，需要接入方自己补充逻辑
    callback.onResult(0, "");
  }

  default void initOnHomeActivity(Activity context, IChannelCallback<String> callback) {
    //返回demo，需要接入方自己补充逻辑
    callback.onResult(0, "");
  }

  default void initOnHomeDestroyActivity(Activity context){
    //不需要可以空实现
  }

  default void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback callback){}

  default ILifecycleCallback getLifecycleCallback() {
    return null;
  }

  /**
   * Ignores its argument and always returns false.
   */
  default boolean isNeedPrivateVerify(boolean isNeedPrivateVerify) {
    return false;
  }

  default boolean meetUpdateConditions(Activity activity, Object rspParams) {
    return false;
  }

  /**
   * Null here and in the logout variant below, so code using these must handle a missing callback.
   */
  default IChannelCallback<String> getGsdkLoginSuccCallback() {
    return null;
  }

  default IChannelCallback<String> getGsdkLogoutSuccCallback() {
    return null;
  }

  /**
   * An empty string for both server URLs below.
   */
  default String noticeServerUrl() {
    return "";
  }

  default String queryChannleUpgradeServerUrl() {
    return "";
  }

  // 默认不需要渠道升级
  default void checkIsNeedChannelUpgrade(Activity activity, IChannelCallback<String> callback) {
    // Sends the JSON string {"need_request_server":false,"use_channel_upgrade":false} with code 0.
    // Only JSONException is caught, and if it is thrown the callback is never called; an exception
    // thrown by the callback itself propagates.
    JSONObject result = new JSONObject();
    try {
      result.put("need_request_server", false);
      result.put("use_channel_upgrade", false);
      callback.onResult(0, result.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Calls back with code 1 and an info whose isVerify is false; realNameVerify below does the same
   * and ignores resultCode.
   */
  default void isVerifyV2(Activity context, IChannelCallback<ChannelRealNameVerifyInfo> channelCallback) {
    ChannelRealNameVerifyInfo info = new ChannelRealNameVerifyInfo();
    info.isVerify = false;
    channelCallback.onResult(1, info);
  }

  default void realNameVerify(Activity activity, int resultCode, IChannelCallback<ChannelRealNameVerifyInfo> channelCallback) {
    ChannelRealNameVerifyInfo info = new ChannelRealNameVerifyInfo();
    info.isVerify = false;
    channelCallback.onResult(1, info);
  }

  default void startChannelUpgrade(Activity context, Object rspParams){
  }

  /**
   * Empty bodies like this one never invoke the callback.
   */
  default void loginNoUI(Activity context, int type, IChannelCallback<String> callback){
  }

  default boolean isCanAutoLoginNoUI(){
    return false;
  }

  default boolean isCurrentAccountBindPhone(){
    return false;
  }

  default void getAuthCode(Activity context, int type, IChannelCallback<String> callback) {
    //默认空实现
  }

  default void loginWithAuthCode(Activity context, int type, String authCode, IChannelCallback<String> callback) {
    //默认空实现
  }

  default boolean isFirstLogin() {
    return false;
  }

  default String getAwemeSecPlatformUid() {
    return "";
  }

  /**
   * Null, not an empty map, when no extra login parameters are provided.
   */
  default Map<String, String> provideGsdkServerLoginParams() {
    return null;
  }

  default boolean provideGsdkSecureInfoMethods() {
    return false;
  }

  default void realNameVerifyNoUI(String realName, String idCardNum, IChannelCallback<ChannelRealNameVerifyInfo> channelCallback) {
    //默认实现
  }


  //==================================================
  // 以下方法 渠道SDK必须实现 start
  //==================================================

  void login(Activity context, String para, IChannelCallback<String> callback);

  /**
   * Together with login above, the only methods without a default, so every implementation must
   * supply both.
   */
  void pay(Activity context, String productInfo, String orderInfo, String roleInfo, IChannelCallback<ChannelPayResult> callback);

  //==================================================
  // 以下方法 渠道SDK必须实现 end
  //==================================================

  default void logout(Activity context, IChannelCallback<String> callback) {
    //返回demo，需要自己补充逻辑
    callback.onResult(0, "");
  }

  default void exit(Context context, IChannelCallback<String> callback) {
    // Calls back with code 0 and the fixed text "custom dialog".
    callback.onResult(0, "custom dialog");
  }

  // 默认不支持切换账号
  default void switchLogin(Activity activity, IChannelCallback<String> callback) {
    // Code 1 with an empty string reports that account switching is unsupported.
    callback.onResult(1, "");
  }

  default void loginPhoneWithCode(Activity context, String mobile, String code, IChannelCallback<String> callback) {
    //默认空实现
  }

  default void loginPhoneWithPassword(Activity context, String mobile, String password, IChannelCallback<String> callback) {
    //默认空实现
  }

  default void loginVisitor(Activity context, IChannelCallback<String> callback) {
    //默认空实现
  }

  default void sendcode(Activity context, String phone) {
    //默认空实现
  }

  /**
   * Treats privacy as already agreed: code 0 with true here, and true from
   * isAgreedPrivacyProtection below.
   */
  default void privacyProtection(Activity context, IChannelCallback<Boolean> callback) {
    callback.onResult(0, true);
  }

  default boolean isAgreedPrivacyProtection(){
    return true;
  }


  default void checkRealNameResult(Activity context, IChannelCallback<String> callback) {
    callback.onResult(0,"");
  }

  default void sendcodeForChangePwd(Activity context) {
    //默认空实现
  }

  /**
   * Returns 0 without ever invoking the bind callback.
   */
  default int openBindMobilePanel(Activity context, IChannelAccountBindCallback callback) {
    //返回demo，需要自己补充逻辑
    return 0;
  }

  default boolean isCurrentAccountBindTT() {
    return false;
  }

  default int openUserCenter(Activity activity, IChannelCallback<String> callback) {
    //返回demo，需要自己补充逻辑
    return 0;
  }

  /**
   * Separate default from the two-argument overload above; overriding one leaves the other
   * returning 0, and ownerOnly is ignored.
   */
  default int openUserCenter(Activity activity, boolean ownerOnly, IChannelCallback<String> callback) {
    //返回demo，需要自己补充逻辑
    return 0;
  }

  /**
   * Sends "not support" as a plain string with code 1, whereas hasOpenFriendChainPermission sends
   * a JSON string.
   */
  default void autoLoginWithPoorNetwork(Activity activity, IChannelCallback<String> callback) {
    //返回demo，需要自己补充逻辑
    callback.onResult(1, "not support");
  }

  // 默认不支持，返回 code -1
  default void hasOpenFriendChainPermission(int type, IChannelCallback<String> callback) {
    // Calls back with code 1 and the serialized {"code":-1,"message":"not support"}; exceptions,
    // including from the callback, are caught and printed.
    try {
      JSONObject result = new JSONObject();
      result.put("code", -1);
      result.put("message", "not support");
      callback.onResult(1, result.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  default void resetCurrentPhonePassword(Activity activity, String confirmPwd, String verifyCode, IChannelCallback<Boolean> callback) {
    //默认实现
  }

  default void checkPhoneHasPassword(Activity activity, String phoneNum, IChannelCallback<Boolean> callback) {
    //默认实现
  }

  default void setCurrentPhonePassword(Activity activity, String password, IChannelCallback<Boolean> callback) {
    //默认实现
  }

  default int openAccountManagementPanel(Activity context, IChannelAccountBindCallback callback) {
    //默认实现
    return 0;
  }

  default void loginToutiao(Activity context, IChannelCallback<String> callback) {
    //默认实现
  }

  default void openProtocolPanel(Activity context) {
    //默认实现
  }

  default void loginDouyin(Activity context, IChannelCallback<String> callback) {
    //默认实现
  }

  default boolean isCurrentAccountBindDY() {
    return false;
  }

  default void enterGame(Activity context, String sdkServerTag) {
    //默认实现
  }

  default void createNewRole(Activity context, String sdkServerTag) {
    //默认实现
  }

  default void roleLevelUp(Activity context, String sdkServerTag) {
    //默认实现
  }

  default void roleExit(Activity context, String sdkServerTag) {
    //默认实现
  }

  default void onRestart(Activity activity){
    //默认实现
  }


  default boolean isNeedloginNotifyServerOrderInfo(){
    return false;
  }


  default void generalAction(JSONObject jsonObject) {
    //默认实现
  }

  default void onNewIntent(Activity activity, Intent intent){}

  /**
   * This two-argument-less variant gets no Activity; onActivityResultForCurrent below also passes
   * the current Activity. Both default to doing nothing.
   */
  default void onActivityResult(int requestCode, int resultCode, Intent data) {
    //默认实现
  }

  default void openActivationCodePanel(Context context, Map<String, Object> extraInfo, IChannelCallback<String> callback) {
    //默认实现
  }

  default void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
    //默认实现
  }

  /**
   * -1 is the value returned when no user id is available; getTTUserType below uses -1 the same
   * way.
   */
  default long getTTUserId() {
    //默认实现
    return -1L;
  }

  default int getTTUserType() {
    //默认实现
    return -1;
  }

  /**
   * The default drops permission results, so an implementation that requests permissions must
   * override this to see them.
   */
  default void dispatchPermissionResult(Activity activity, int requestCode,
      String[] permissions, int[] grantResults) {
    //默认实现
  }
}
