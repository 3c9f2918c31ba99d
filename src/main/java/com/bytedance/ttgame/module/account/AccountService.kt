/*
 * Implements the game-facing account and payment API by forwarding almost every call to a
 * LoginDelegate for account flows or a TTPayDelegate for purchases. init must run first: it fills
 * the lateinit context and services, turns the core channel config into a ToutiaoConfig, then sets
 * up accounts and then payment. Most login entry points record a login mode in GameSdkConfig's UI
 * flag and report login call events before handing off to the delegate. Several methods check
 * isLogin first and, when logged out, answer through the callback with code -109800 and "please
 * login" without reaching the delegate. The small adapter classes in this package translate
 * between the SDK's callback types and the ones the delegates expect.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.AccountConfig
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.TTPayDelegate
import com.bytedance.ttgame.channel.ToutiaoConfig
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.minors.getMinorLimit as getMinorLimitOfUser
import com.bytedance.ttgame.channel.minors.setMinorLimit as setMinorLimitOfUser
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.google.gson.Gson

import gsdk.channel.common.GoogleLoginService
import gsdk.channel.common.ChannelServiceManager

class AccountService : IAccountService {

    /**
     * Set by initPay; until init has run, every payment call that goes through this safe call is
     * dropped without a callback.
     */
    var mPayDelegate: TTPayDelegate? = null
    /**
     * Bound to the main looper, so the delayed product fetch posted by initOnHomeActivity runs on
     * the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    lateinit var app: Context
    lateinit var dbService: IDatabaseService
    lateinit var cloudService: ICloudService
    lateinit var toutiaoConfig: ToutiaoConfig
    /**
     * Created in initAccount; while it is null, isLogin and queryAgeGateStatus report false and
     * the delegated calls do nothing.
     */
    var loginDelegate: LoginDelegate? = null

    /**
     * Reads mPayDelegate when it runs, not when it is posted, so a delegate created after the post
     * is still used.
     */
    var queryProducts: Runnable = object : Runnable {
        override fun run() {
            mPayDelegate?.fetchProducts();
        }
    }

    /**
     * Returns an empty LatestUserInfo whenever the gsdk login flag is false, even if a cached
     * entry exists; when logged in it returns the cached entry, or an empty one if the cache is
     * null, so callers never receive null.
     */
    override fun getLatestUserInfoSync(): LatestUserInfo {
        var latestLoginSucessInfo = if (!LatestLoginInfoManager.getGsdkAccountIsLogin()) {
            LatestUserInfo()
        } else { LatestLoginInfoManager.latestUserInfo ?: LatestUserInfo() }

        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:${isLogin()} result: $latestLoginSucessInfo")

        return latestLoginSucessInfo
    }

    override fun init(app: Context) {
        this.app = app
        // The !! makes init throw if ModuleManager has no ICloudService or IDatabaseService
        // registered.
        cloudService = ModuleManager.getService(ICloudService::class.java)!!
        dbService = ModuleManager.getService(IDatabaseService::class.java)!!
        val gson = Gson()
        // Serializing the core channel config and parsing it back maps its fields by JSON name
        // onto ToutiaoConfig, whatever the concrete type of channelConfig is.
        val channelConfigJson = gson.toJson(SdkCoreData.getInstance().channelConfig)
        toutiaoConfig = gson.fromJson(channelConfigJson, ToutiaoConfig::class.java)
        // Account setup runs before payment setup; initPay relies on this.app, which is assigned
        // at the top of init.
        initAccount(toutiaoConfig.account)
        initPay(toutiaoConfig.pay)
    }
    private fun initAccount(config: AccountConfig) {
        // Copies every platform id and option from the channel's account config into the builder
        // one to one.
        val ttConfig = TTAccountConfig.Builder()
            .setGoogleAppId(config.googleAppId)
            .setGoogleWebAppId(config.googleWebAppId)
            .setLineChannelId(config.lineChannelId)
            .setGooglePlatFormId(config.googlePlatFormId)
            .setFacebookPlatFormId(config.facebookPlatFormId)
            .setKakaoPlatFormId(config.kakaoPlatFormId)
            .setVkPlatFormId(config.vkPlatFormId)
            .setLinePlatFormId(config.linePlatFormId)
            .setFacebook_friend_permission(config.isFacebook_friend_permission)
            .setSort(config.sort)
            .setTwitterPlatFormId(config.twitterPlatFormId)
            .setTwitterKey(config.twitterKey)
            .setTwitterSecret(config.twitterSecret)
            .build()
        // The third-party account service receives these ids before the LoginDelegate is created.
        ModuleManager.getService(ITTAccountService::class.java)!!.init(ttConfig)
        loginDelegate = LoginDelegate()

        var coreConfig = SdkCoreData.getInstance().config

        // Exactly one branch runs per init: on a changed environment the saved history accounts
        // are wiped in the background and the login flag is cleared; otherwise AccountLoader
        // refreshes the latest account info.
        if (AccountUtil.isEnvironmentChanged(coreConfig, app) ) {
            deleteAccounts()
        }else{
            updateLatestAccountInfo()
        }

    }

    private fun initPay(config: PayConfig) {
        // The pay service is initialized with the app context before the TTPayDelegate is created.
        ModuleManager.getService(IPayService::class.java)!!.init(app,config);
        mPayDelegate = TTPayDelegate()
    }


    override fun isLogin(): Boolean = loginDelegate?.isLogin() ?: false

    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        AccountLoader.getLatestUserInfo(callback);
    }




    /**
     * Fails at once when logged out. Otherwise it logs out through a new AccountLoader, adding
     * channel_id only when the core config exists. On the bsdkintl channel it also signs out of
     * Google right after starting the logout, without waiting for the logout callback.
     */
    override fun logout(context: Context?, callback: IAccountCallback<UserInfoResult>?) {

        if (!this.isLogin()){
            var result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return
        }

        var accountLoader = AccountLoader()
        var ttLogoutInfo = HashMap<String, Any>()

        if(SdkCoreData.getInstance().config != null){
            ttLogoutInfo["channel_id"] = if(SdkCoreData.getInstance().config != null) SdkCoreData.getInstance().config.channelOp  else "bsdkintl"
        }
        accountLoader.logout(context, ttLogoutInfo, callback)

        if(SdkCoreData.getInstance().config != null && SdkCoreData.getInstance().config.channelOp == "bsdkintl")
        {
            val googleLoginService = ChannelServiceManager.getService(GoogleLoginService::class.java)
            if(googleLoginService != null)
                googleLoginService.googleSignOut()
        }
    }

    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        loginDelegate?.ageGate(activity, callback)
    }

    override fun judgeAgeGate(callback: IAccountCallback<AgeGateResult>?) {
        loginDelegate?.judgeAgeGate(callback)
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        loginDelegate?.modifyAgeGateStatus(status)
    }

    override fun queryAgeGateStatus(): Boolean {
        return loginDelegate?.queryAgeGateStatus() ?: false
    }

    override fun pay(
        activity: Activity?,
        rocketPayInfo: RocketPayInfo?,
        payResultRPICallback: IPayCallback<RocketPayResult>?
    ) {
        // A null request fails with channel error code -1 and "empty request" and never reaches
        // the pay delegate.
        if(rocketPayInfo == null){
            val rocketPayResult =
                RocketPayResult.newChannelErrorPayResult(-1, "empty request")
            payResultRPICallback?.onFailed(rocketPayResult)
            return
        }
        mPayDelegate?.pay(activity, rocketPayInfo, payResultRPICallback)
    }

    override fun login(activity: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        // 设置正常账号登录
        GameSdkConfig.setUiFlag(1)
        // BSDK渠道正在自动登录时，忽略重复的登录请求
        if(isBsdkChannel()&& isCanAutoLoginNoUI() && GameSdkConfig.isLogining())
        {
            // The dropped request gets no callback; the caller only hears from the login that is
            // already running.
            LoginLogger.d(TAG, "login -> duplicate login operation")
            return
        }
        //上报login call
        AppLogEventUtils.sendLoginCall();
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall();

        // AutoLoginCallback receives the activity so it can reach the application context when a
        // login fails.
        var autoLoginCallback = AutoLoginCallback(callback, activity)
        loginDelegate?.login(activity, autoLoginCallback)
    }


    override fun bindUser(
        activity: Activity?,
        iAccountCallback: IAccountCallback<UserInfoResult>?
    ): Int {
        // The login check applies only with a non-null activity; a null activity goes to the
        // delegate even when logged out. The early failure returns -109800, otherwise the
        // delegate's value, or -1 when there is no delegate.
        if (!isLogin() && activity != null){
            var result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            iAccountCallback?.onFailed(result)
            return -109800
        }else{
            return loginDelegate?.bindUser(activity, iAccountCallback) ?: -1
        }

    }

    override fun unBindNoUI(
        activity: Activity?,
        authType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        // The login guard applies only once SdkCoreData holds an app context; without one the
        // request goes straight to the delegate.
        if (!isLogin() && SdkCoreData.getInstance().appContext != null){
            var result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return
        }else{
            loginDelegate?.unBind(activity, authType, callback)
        }

    }

    override fun authBindNoUI(
        activity: Activity?,
        authType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        // Same guard as unBindNoUI: it only fails early when an app context is present.
        if (!isLogin() && SdkCoreData.getInstance().appContext != null){
            var result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            callback?.onFailed(result)
            return
        }else{
            loginDelegate?.authBind(activity, authType, callback)
        }


    }

    override fun connectAccount(
        activity: Activity?,
        authType: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        loginDelegate?.connectAccount(activity, authType, callback)
    }


    override fun verifyActivationCodeWithoutUI(
        activationCode: String?,
        caller: IAccountCallback<UserInfoResult>?
    ) {
        loginDelegate?.verifyActivationCodeWithoutUI(activationCode, caller)
    }

    override fun registerExtraPayCallback(payResultICallback: IPayCallback<RocketPayResult>?) {
        mPayDelegate?.registerExtraPayCallback(payResultICallback)
    }

    override fun initOnHomeActivity(activity: Context?) {
        // The activity argument is not used, and each call posts one more delayed fetch.
        mHandler.postDelayed(queryProducts, 2000L) //延迟2秒拉取商品信息
    }

    override fun queryProducts(
        productIds: MutableList<String>?,
        callback: IQueryProductsCallback?
    ) {
        mPayDelegate?.queryProductDetails(productIds,  callback)
    }

    override fun queryGoods(
        activity: Context?,
        queryGoodsParams: QueryGoodsParams?,
        callback: IPayCallback<RocketGoods>?
    ) {
        mPayDelegate?.queryGoodsWithActivity(activity, queryGoodsParams, callback)
    }

    override fun createSuccessionCode(
        activationCode: String?,
        caller: IAccountCallback<SuccessionCodeResult>?
    ) {
        loginDelegate?.createSuccessionCode(activationCode, caller)
    }

    override fun changeSuccessionCode(
        activity: Activity?,
        sessionCode: String?,
        caller: IAccountCallback<SuccessionCodeResult>?
    ) {
        loginDelegate?.changeSuccessionCode(activity, sessionCode, caller)
    }

    override fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        // 设置游客账号登录
        if(GameSdkConfig.getUiFlag() != -1)
            // Shared preamble of the no-UI logins: the UI flag is read before it is overwritten,
            // so the -1 check sees the previous flow's value. A new login id is set only when that
            // value is not -1, then the flag becomes 0 and the login call events are sent.
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0);
        AppLogEventUtils.sendLoginCall();
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall();
        loginDelegate?.createVisitor(context, callback)
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) {
        loginDelegate?.querySuccessionCode(callback)
    }

    override fun loginNoUIWithSuccessionCode(
        activity: Activity?,
        successionCodeInfo: SuccessionCodeInfo?,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        // 设置没有UI的接继承码登录
        if(GameSdkConfig.getUiFlag() != -1)
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0)
        AppLogEventUtils.sendLoginCall();
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall();

        loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
    }

    override fun loginNoUI(
        activity: Activity?,
        loginType: Int,
        iAccountCallback: IAccountCallback<UserInfoResult>?
    ) {
        // 设置没有UI账号登录
        if(GameSdkConfig.getUiFlag() != -1)
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0);
        AppLogEventUtils.sendLoginCall()
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall()

        loginDelegate?.loginWithoutUI(activity, loginType, iAccountCallback)
    }

    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        // 设置主动拉起纯静默的上一次登录账号登录
        if(GameSdkConfig.getUiFlag() != -1)
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0);

        AppLogEventUtils.sendLoginCall();
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall();
        loginDelegate?.lastAccountLogin(callback)
    }

    override fun isCanAutoLoginNoUI(): Boolean {
        return loginDelegate?.isAutoLogin() ?: false
    }

    override fun forceRebindNoUI(
        activity: Activity?,
        type: Int,
        force: Int,
        callback: IAccountCallback<UserInfoResult>?
    ) {
        loginDelegate?.forceRebindNoUI(activity, type, force, callback)
    }

    override fun autoLoginNoUI(iAccountCallback: IAccountCallback<UserInfoResult>?) {
        // 设置主动拉起纯静默登录
        if(GameSdkConfig.getUiFlag() != -1)
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0);
        AppLogEventUtils.sendLoginCall();
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall();
        loginDelegate?.autoLoginWithoutUI(iAccountCallback)
    }

    /**
     * Unlike the other login entry points, this one leaves the UI flag and login id untouched and
     * only reports the login call events.
     */
    override fun autoLoginWithPoorNetwork(
        activity: Activity?,
        callback: IAccountCallback<PeerNetworkUserInfoResult>?
    ) {
        // 设置自动登录 - poor-network

        AppLogEventUtils.sendLoginCall()
        if(isBsdkChannel())
            AppLogEventUtils.sendBsdkLoginCall()

        loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
    }


    override fun switchAccountNoUI(
        userId: Long,
        iSwitchCallback: ISwitchCallback<UserInfoResult>?
    ) {

        // 切换账号
        if(GameSdkConfig.getUiFlag() != -1)
            // Stamps the login id and UI flag 0 but sends no login call events.
            GameSdkConfig.setLoginId()
        GameSdkConfig.setUiFlag(0)

        // The delegate reports through a plain account callback, so the adapter forwards both
        // outcomes to the switch callback.
        var switchCallback = SwitchCallbackAdapter(iSwitchCallback)
        loginDelegate?.switchAccount(userId, switchCallback)
    }

    override fun deleteHistoryAccount(userId: Long, iAccountCallback: IAccountCallback<Boolean>?) {
        loginDelegate?.deleteHistoryAccount(userId, BooleanCallbackAdapter(iAccountCallback))
    }

    override fun getHistoryAccount(iAccountCallback: IAccountCallback<List<ExtraData>>?) {

        // Both the success list and the failure list go through dataAdapter, so a null list
        // reaches the caller as an empty list.
        loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(result: List<UserInfoData>?) {
                iAccountCallback?.onSuccess(dataAdapter(result))
            }

            override fun onFailed(exception: List<UserInfoData>?) {
                iAccountCallback?.onFailed(dataAdapter(exception))
            }

        })
    }

    override fun switchLogin(
        activity: Activity?,
        iSwitchCallback: ISwitchCallback<UserInfoResult>?
    ) {

        // With an activity present, a logged-out caller sees a toast and gets -109800; with a null
        // activity the check is skipped.
        if (!isLogin() && activity != null){
            Toast.makeText(activity, activity.getString(R.string.gsdk_pay_not_login), Toast.LENGTH_SHORT).show()
            var result = UserInfoResult()
            result.code = -109800
            result.message = "please login"
            iSwitchCallback?.onFailed(result)
            return
        }

        // 切换账号
        if(GameSdkConfig.getUiFlag() != -1)
            GameSdkConfig.setLoginId()
        // Unlike the no-UI switch, this flow sets UI flag 1.
        GameSdkConfig.setUiFlag(1)


        // The switch login starts only after a successful logout, and only when a switch callback
        // exists. A failed logout is still reported through onLogout, not onFailed, and no switch
        // follows.
        var logoutCallback = object : IAccountCallback<UserInfoResult> {
            override fun onSuccess(result: UserInfoResult?) {
                if (iSwitchCallback != null) {
                    iSwitchCallback.onLogout(result)
                    loginDelegate?.switchLogin(activity, iSwitchCallback)
                }
            }

            override fun onFailed(exception: UserInfoResult?) {
                iSwitchCallback?.onLogout(exception)
            }
        }
        logout(activity, logoutCallback)
    }

    override fun getSdkOpenId(app: Context?): String {

        // The context argument is ignored; the id comes from GameSdkConfig.
        return GameSdkConfig.getUniqueId()
    }

    override fun querySdkOpenIdWithUserId(userId: Long, callback: QuerySdkOpenIdCallback?) {
        if (!isLogin()){
            callback?.onFailed(-109800, "please login")
        }else{
            // Each call builds a new Retrofit instance for the GSDK server URL and sends the
            // current access token; QuerySdkOpenIdRetrofitCallback turns the reply into the
            // callback's success or failure.
            var retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
            val loginApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LoginApi::class.java)
            loginApi.querySdkOpenIdByUserId(true, GameSdkConfig.getAccessToken(), userId)
                .enqueue(QuerySdkOpenIdRetrofitCallback(callback))
        }

    }

    override fun getMinorLimit(
        country: String,
        serverId: String,
        iMinorsCallback: IMinorsCallback
    ) {
        getMinorLimitOfUser(country, serverId, iMinorsCallback)
    }

    override fun setMinorLimit(
        country: String,
        serverId: String,
        content: String,
        iMinorsCallback: IMinorsCallback
    ) {
        setMinorLimitOfUser(country, serverId, content, iMinorsCallback)
    }

    override fun receivePreregisterAwards(
        context: Context?,
        payInfo: RocketPayInfo?,
        payResultICallback: IPayCallback<RocketPayResult>?
    ) {
        mPayDelegate?.receivePreregisterAwards(context, payInfo, payResultICallback)
    }

    override fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        loginDelegate?.setupFacebookAutoEnabled(autoEnabled)
    }

    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        // Each call returns a new provider; it reads the current user on every getter call, not at
        // creation.
        return BsdkUserInfoProvider()
    }

    override fun hasOpenFriendChainPermission(
        mediaType: Int,
        callback: ICallback<ChainPermissionResult>?
    ) {
        // ChainPermissionCallback fills in this same result object later, so both outcomes reach
        // the caller through one instance.
        val result = ChainPermissionResult();

        // The login check runs only when a delegate exists; with a null delegate the query goes on
        // to the account service. A null callback throws here when logged out.
        if(loginDelegate!=null && !loginDelegate!!.isLogin()){
            result.code = -109800
            result.message = "please login"
            callback!!.onFailed(result)
            return
        }

        var service = ModuleManager.getService(ITTAccountService::class.java)!!
        service.hasOpenFriendChainPermission(mediaType, ChainPermissionCallback(result,callback))

    }

    private fun isBsdkChannel(): Boolean{
        // Accepts both "bsdk" and "bsdkintl". It reads the lateinit app, so it throws if init has
        // not run.
        return (ModuleManager.getService(IRocketApi::class.java)!!).getChannelOp(app) in listOf("bsdk" , "bsdkintl")
    }

    //数据转换
    private fun dataAdapter(datas: List<UserInfoData>?): List<ExtraData> {
        // Copies each history row into an ExtraData in the same order. Bind data is attached only
        // when the row has at least one connect info; otherwise ExtraData keeps its default.
        if (datas == null){
            return emptyList()
        }
        var extraDatas = mutableListOf<ExtraData>()

        for (i in datas.indices){
            var data = ExtraData()
            data.setAvatarUrl(datas[i].avatarUrl)
            data.setUserId(datas[i].userId)
            data.setBound(datas[i].isBound)
            data.setLoginTime(datas[i].loginTime)
            data.setTtUserId(datas[i].ttUserId)
            data.setNickname(datas[i].nickname)
            data.setHasPwd(datas[i].hasPwd)
            data.setToken(datas[i].token)
            data.setVerified(datas[i].isVerified)
            data.setUserType(datas[i].userType)

            if(datas[i].connect_infos != null && datas[i].connect_infos.isNotEmpty()){
                data.setI18nBindData(getI18nBindInfos(datas[i].connect_infos))
            }

            extraDatas.add(data)
        }

        return extraDatas
    }

    /**
     * Returns null for a null or empty list. Each connect info becomes one ExtraBindData, with
     * puid copied into userId.
     */
    private fun getI18nBindInfos(connect_infos: List<ConnectInfoData>?): MutableList<ExtraBindData>? {
        if(connect_infos == null || connect_infos?.isEmpty() == true)
            return null
        var infos = mutableListOf<ExtraBindData>()
        for(i in connect_infos.indices){
            var bindData = ExtraBindData()
            bindData.user_type = connect_infos[i].user_type
            bindData.userId = connect_infos[i].puid
            bindData.nickname = connect_infos[i].nickname
            bindData.avatar_url = connect_infos[i].avatar_url
            infos.add(bindData)
        }

        return infos
    }

    private fun updateLatestAccountInfo(){
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        AccountLoader.updateLatestUserInfo()
    }

    //删除账号数据库数据
    private fun deleteAccounts(){
        // Runs on AsyncTask's shared thread pool, so init returns before the rows are gone. The
        // login flag is cleared only after every history row has been deleted, so
        // getLatestUserInfoSync can still see the old flag until then.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {

            var historyAccounts = dbService.getUserInfoDao()!!.getHistoryAccountByThread();
            if (!historyAccounts.isNullOrEmpty()) {
                for (account in historyAccounts){
                    dbService.getUserInfoDao()!!.deleteAccount(account)
                }
            }

            LatestLoginInfoManager.setGsdkAccountIsLogin(false)
        }
    }

    companion object {
        /**
         * Tag for every LoginLogger line in this class.
         */
        const val TAG = "account_service"
    }


}
