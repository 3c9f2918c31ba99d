/*
 * Handles the player's sign-in, account binding, succession codes and friend-list checks against
 * the account server, building each request through a freshly created AccountApi. Each request
 * goes out through the answer extension, which turns a transport failure or an empty body into a
 * preset failure result. User results then pass through signedIn. On code 0 it stores the user in
 * UserInfoHolder and GameSdkConfig, sets auto login for real logins, queues the history write on a
 * background thread and reports success. Third-party ways first run the platform's sign-in SDK in
 * signInPlatform, while the guest way calls visitor directly. init should run first, because the
 * config it stores decides the panel's ways and the Facebook friend permission.
 */
package com.bytedance.ttgame.sdk.module.account

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.account.SdkUserInfo
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.framework.module.applog.AppLogContext
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.AppExecutors
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.ApiResponse
import core.base.ResponseCallback
import core.base.SpHelper
import core.channel.agegate.UserInfoHolder
import g.channel.agegate.AgeGateNoUiManager
import g.channel.agegate.AgeGateWithUIManager
import gsdk.channel.common.ChannelLoginService
import gsdk.channel.common.ChannelServiceManager
import gsdk.channel.common.FacebookLoginService
import gsdk.channel.common.LoginPlatformUtil
import timber.log.Timber

/**
 * The account module. The player signs in through a plain panel (one button per login way that the
 * config names, guest included) or by login way; a third-party way goes through that platform's
 * sign-in SDK, and the account server (AccountApi) answers with the user, who is then kept as the
 * signed-in user and in the account history.
 */
class TTAccountService : ITTAccountService {

    /**
     * Set by init. While it is null, loginWays finds no configured ways and friendPermission
     * returns false.
     */
    private var config: TTAccountConfig? = null

    private val appContext: Context
        get() = SdkCoreData.getInstance().appContext

    /**
     * This is a getter, so each use builds a new Retrofit for the game server URL, and the !!
     * throws if no retrofit service is registered.
     */
    private val retrofit: IRetrofit
        get() = ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)

    /**
     * Also rebuilt on every read, so each request below creates its own AccountApi.
     */
    private val api: AccountApi
        get() = retrofit.create(AccountApi::class.java)

    override fun init(config: TTAccountConfig) {
        this.config = config
        // A logout on the game server signs the user out of the account module too.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Clears only the in-memory user; the account history and the is_auto_login flag
                // stay as they are.
                UserInfoHolder.getInstance().setTTUserInfo(null)
            }
        }, IntentFilter(ACTION_LOGOUT))
    }

    override fun openLoginPanel(context: Context?, callback: ICallback<TTUserInfoResult>?) {
        showLoginWays(context, R.string.gsdk_account_login_title, loginWays(true), callback) {
            loginWithoutUI(context, it, callback)
        }
    }

    override fun openSwitchAccountPanel(context: Context?, callback: ICallback<TTUserInfoResult>?) {
        // Offers the same ways and flow as the login panel; only the title differs.
        showLoginWays(context, R.string.gsdk_account_switch_title, loginWays(true), callback) {
            loginWithoutUI(context, it, callback)
        }
    }

    override fun openVisitorBindPanel(context: Context?, callback: ICallback<TTUserInfoResult>?) {
        // loginWays(false) leaves the guest out, so only third-party ways are offered for binding.
        showLoginWays(context, R.string.gsdk_account_bind_title, loginWays(false), callback) {
            authBindWithoutUI(context, it, callback)
        }
    }

    override fun loginWithoutUI(context: Context?, userType: Int, callback: ICallback<TTUserInfoResult>?) {
        // The guest way needs no platform sign-in, so it goes straight to the visitor request with
        // a null activity.
        if (userType == USER_TYPE_GUEST) {
            createVisitor(null, callback)
            return
        }
        // The platform's user id and token are traded for a game user, and a failed request
        // answers -3000.
        signInPlatform(context, userType, callback) { platformUserId, platformToken ->
            api.authLogin(userType, platformUserId, platformToken, friendPermission(userType))
                .answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback))
        }
    }

    override fun createVisitor(activity: Activity?, callback: ICallback<TTUserInfoResult>?) {
        // The guest is keyed by the app log's server device id.
        api.visitor(AppLogContext.getInstance().serverDeviceId).answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback))
    }

    override fun autoLoginWithoutUI(callback: ICallback<TTUserInfoResult>?) {
        // Without the stored is_auto_login flag, which signedIn sets after a successful login,
        // this fails at once with -4.
        if (!isAutoLogin()) {
            callback?.onFailed(failure(CODE_NO_ACCOUNT, "no account to log in automatically"))
            return
        }
        loginLastAccount(callback, false)
    }

    override fun autoLoginWithPoorNetwork(callback: ICallback<TTUserInfoResult>?) {
        if (!isAutoLogin()) {
            callback?.onFailed(failure(CODE_NO_ACCOUNT, "no account to log in automatically"))
            return
        }
        // Same as autoLoginWithoutUI, except that a failed request also hands back the stored
        // user.
        loginLastAccount(callback, true)
    }

    override fun lastAccountLogin(callback: ICallback<TTUserInfoResult>?) {
        // Unlike the two auto variants, this skips the is_auto_login check.
        loginLastAccount(callback, false)
    }

    /**
     * Signs the last account of the history in again with its token. On a poor network a failed
     * request answers -3000 with the stored user, which the caller may log in with offline.
     */
    private fun loginLastAccount(callback: ICallback<TTUserInfoResult>?, poorNetwork: Boolean) {
        getHistoryAccounts(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(accounts: List<UserInfoData>?) {
                // getHistoryAccounts sorts by loginTime, newest first, so the first row is the
                // latest sign-in.
                val account = accounts?.firstOrNull()
                if (account == null) {
                    callback?.onFailed(failure(CODE_NO_ACCOUNT, "no account in the history"))
                    return
                }
                // signedIn sets this back to false when the request fails.
                GameSdkConfig.setIsLogining(true)
                val networkFailure = failure(CODE_NETWORK, NETWORK_ERROR)
                if (poorNetwork) {
                    // The failure result is built before the request, so the stored user comes
                    // back both when the transport fails and when the body is empty.
                    networkFailure.data = TTUserInfo.fromHistory(account)
                }
                api.tokenLogin(account.userId, account.token).answer(networkFailure, signedIn(callback))
            }

            override fun onFailed(accounts: List<UserInfoData>?) {
                callback?.onFailed(failure(CODE_NO_ACCOUNT, "no account in the history"))
            }
        })
    }

    override fun switchAccountWithoutUI(account: UserInfoData, callback: ICallback<TTUserInfoResult>?) {
        // Uses the chosen history row's token and passes the result through signedIn as a full
        // login, so it replaces the current user and sets auto login.
        api.tokenLogin(account.userId, account.token).answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback))
    }

    override fun authBindWithoutUI(context: Context?, userType: Int, callback: ICallback<TTUserInfoResult>?) {
        // force 0 and replaceType 0 ask for a plain bind with nothing replaced.
        bind(context, userType, 0, 0, callback)
    }

    /** Binds the userType account by force, in place of the connectType account that is bound. */
    override fun forceRebindWithoutUI(context: Context?, userType: Int, connectType: Int, callback: ICallback<TTUserInfoResult>?) {
        bind(context, userType, 1, connectType, callback)
    }

    override fun connectAccount(activity: Activity?, userType: Int, callback: ICallback<TTUserInfoResult>?) {
        // Same as authBindWithoutUI, taking an Activity as the context.
        bind(activity, userType, 0, 0, callback)
    }

    private fun bind(context: Context?, userType: Int, force: Int, replaceType: Int, callback: ICallback<TTUserInfoResult>?) {
        // Binding needs a signed-in user, whose id and token go with the request.
        val user = userInfo
        if (user == null) {
            callback?.onFailed(failure(CODE_NOT_LOGIN, NOT_LOGIN))
            return
        }
        // signedIn with isLogin false still replaces the current user and writes the history, but
        // leaves the login time and the auto-login flag alone.
        signInPlatform(context, userType, callback) { platformUserId, platformToken ->
            api.bind(user.userId, user.token, userType, platformUserId, platformToken, force, replaceType, friendPermission(userType))
                .answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback, false))
        }
    }

    override fun unBindWithoutUI(context: Context?, userType: Int, callback: ICallback<TTUserInfoResult>?) {
        val user = userInfo
        if (user == null) {
            callback?.onFailed(failure(CODE_NOT_LOGIN, NOT_LOGIN))
            return
        }
        // The platform sign-out runs before the server call, whether or not the unbind then
        // succeeds.
        ChannelServiceManager.getLoginService(LoginPlatformUtil.getPlatformNameByUserType(userType)).signOut()
        api.unbind(user.userId, user.token, userType).answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback, false))
    }

    override fun isLogin(): Boolean = userInfo != null

    /**
     * Read from shared preferences, false when it was never set.
     */
    override fun isAutoLogin(): Boolean = SpHelper.getBoolean("is_auto_login", appContext, false)

    /** The accounts that signed in on this device, the latest first. */
    override fun getHistoryAccounts(callback: ICallback<List<UserInfoData>>?) {
        // Database work runs on AsyncTask's pool, and the callback is always posted to the main
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val accounts = try {
                database().getUserInfoDao().getHistoryAccountByThread().sortedByDescending { it.loginTime }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
                // Any database error ends in onFailed(null) rather than an empty list.
                null
            }
            AppExecutors.getInstance().mainThread().execute {
                if (accounts != null) callback?.onSuccess(accounts) else callback?.onFailed(null)
            }
        }
    }

    override fun deleteHistoryAccount(account: UserInfoData, callback: ICallback<Boolean>?) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val deleted = try {
                database().getUserInfoDao().deleteAccount(account)
                true
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
                false
            }
            // A thrown delete reports onFailed(false); otherwise onSuccess(true).
            AppExecutors.getInstance().mainThread().execute {
                if (deleted) callback?.onSuccess(true) else callback?.onFailed(false)
            }
        }
    }

    override fun createSuccessionCode(identityVerifyToken: String?, callback: ICallback<TTSuccessionCodeResult>?) {
        // With no user, a -109800 result goes through the same answer path, so the caller gets
        // onFailed.
        val user = userInfo ?: return succession(callback).invoke(successionFailure(CODE_NOT_LOGIN, NOT_LOGIN))
        api.createSuccessionCode(user.userId, user.token, identityVerifyToken)
            .answer(successionFailure(CODE_NETWORK, NETWORK_ERROR), succession(callback))
    }

    override fun querySuccessionCode(callback: ICallback<TTSuccessionCodeResult>?) {
        val user = userInfo ?: return succession(callback).invoke(successionFailure(CODE_NOT_LOGIN, NOT_LOGIN))
        api.querySuccessionCode(user.userId, user.token)
            .answer(successionFailure(CODE_NETWORK, NETWORK_ERROR), succession(callback))
    }

    override fun changeSuccessionCode(activity: Activity?, successionCode: String?, callback: ICallback<TTSuccessionCodeResult>?) {
        // The given successionCode is sent in the identity_verify_token field.
        val user = userInfo ?: return succession(callback).invoke(successionFailure(CODE_NOT_LOGIN, NOT_LOGIN))
        api.changeSuccessionCode(user.userId, user.token, successionCode)
            .answer(successionFailure(CODE_NETWORK, NETWORK_ERROR), succession(callback))
    }

    override fun loginNoUIWithSuccessionCode(activity: Activity?, successionCodeInfo: TTSuccessionCodeInfo?, callback: ICallback<TTUserInfoResult>?) {
        // Needs no current user; a null info sends a null id and code.
        api.successionLogin(successionCodeInfo?.succession_id, successionCodeInfo?.succession_code)
            .answer(failure(CODE_NETWORK, NETWORK_ERROR), signedIn(callback))
    }

    override fun openActivationCodePanel(activity: Activity?, paramMap: Map<String, Any>?, callback: ICallback<SdkUserInfo>?) {
        // The code is typed into a plain EditText shown in the dialog.
        val input = EditText(activity)
        // The negative button calls cancel, so it and a back press both reach the cancel listener
        // and fail with -1, while the positive button does not.
        AlertDialog.Builder(activity)
            .setTitle(R.string.gsdk_account_activation_code_title)
            .setView(input)
            .setPositiveButton(R.string.gsdk_account_confirm) { _, _ ->
                val params = HashMap<String, Any>(paramMap ?: emptyMap())
                params["activation_code"] = input.text.toString()
                // Goes through the channel LoginApi rather than AccountApi and does not touch the
                // signed-in user.
                retrofit.create(LoginApi::class.java).login(true, params)
                    .answer(SdkUserInfo().apply { code = CODE_NETWORK }) {
                        // A network failure arrives here as an SdkUserInfo with code -3000, so it
                        // goes to onFailed.
                        if (it.code == 0) callback?.onSuccess(it) else callback?.onFailed(it)
                    }
            }
            .setNegativeButton(R.string.gsdk_account_cancel) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener { callback?.onFailed(SdkUserInfo().apply { code = CODE_CANCEL }) }
            .show()
    }

    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        AgeGateWithUIManager.ageGateWithUI(activity, callback)
    }

    override fun judgeAgeGate(callback: IAccountAgeGateCallback) {
        AgeGateNoUiManager.judgeAgeGateNoUI(callback)
    }

    override fun queryAgeGateStatus(): Boolean = AgeGateNoUiManager.queryAgeGateNoUI()

    override fun modifyAgeGateStatus(isSuccess: Boolean) {
        AgeGateNoUiManager.modifyAgeGateNoUI(isSuccess)
    }

    override fun setupFacebookAutoEnabled(isEnabled: Boolean) {
        // If no Facebook login service is present, the call does nothing.
        ChannelServiceManager.getService(FacebookLoginService::class.java)?.setAutoLogAppEventsEnabled(isEnabled)
    }

    override fun hasOpenFriendChainPermission(userType: Int, callback: ICallback<ChainPermissionResponse>?) {
        // Code 0 goes to onSuccess. The not-logged-in and network results pass the same check and
        // end in onFailed.
        val answer: (ChainPermissionResponse) -> Unit = { if (it.code == 0) callback?.onSuccess(it) else callback?.onFailed(it) }
        val user = userInfo ?: return answer(chainFailure(CODE_NOT_LOGIN, NOT_LOGIN))
        api.friendChain(user.userId, user.token, userType).answer(chainFailure(CODE_NETWORK, NETWORK_ERROR), answer)
    }

    override fun getUserInfo(): TTUserInfo? = UserInfoHolder.getInstance().getTTUserInfo()

    /** A dialog with one button per login way; closing it fails the call with CODE_CANCEL. */
    private fun showLoginWays(
        context: Context?, title: Int, userTypes: List<Int>, callback: ICallback<TTUserInfoResult>?, onChosen: (Int) -> Unit
    ) {
        // The panel needs a live Activity; a null context, any other Context, or a finishing
        // activity fails with -2.
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) {
            callback?.onFailed(failure(CODE_NO_ACTIVITY, "no activity to show the panel on"))
            return
        }
        // Each label is the platform name with its first letter upper-cased, so facebook shows as
        // Facebook, and the tapped index picks the matching user type.
        val labels = userTypes.map { LoginPlatformUtil.getPlatformNameByUserType(it).replaceFirstChar(Char::uppercaseChar) }
        // Tapping an item dismisses the dialog without cancelling it, so only a cancel reports -1.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(labels.toTypedArray()) { _, which -> onChosen(userTypes[which]) }
            .setOnCancelListener { callback?.onFailed(failure(CODE_CANCEL, "cancel")) }
            .show()
    }

    /** Whether a sign-in of this way asks for the friend list: Facebook's, when the config says so. */
    private fun friendPermission(userType: Int) = config?.isFacebook_friend_permission == true &&
        LoginPlatformUtil.getPlatformNameByUserType(userType) == "facebook"

    /** The login ways of the config's sort order, after the guest when the app lets visitors in. */
    private fun loginWays(withGuest: Boolean): List<Int> {
        // Types at or below the guest's 1 are dropped, so a sort that maps to types 1 and 5 gives
        // [5], and with visitors allowed the result is [1, 5].
        val ways = config?.sort.orEmpty().map { LoginPlatformUtil.getUserTypeByPlatformName(it) }.filter { it > USER_TYPE_GUEST }
        return if (withGuest && SdkCoreData.getInstance().config?.isNeedVisitor == true) listOf(USER_TYPE_GUEST) + ways else ways
    }

    /** Signs in with the sign-in SDK of a user type's platform, then goes on with its account. */
    private fun signInPlatform(
        context: Context?, userType: Int, callback: ICallback<TTUserInfoResult>?, then: (String, String) -> Unit
    ) {
        // An empty name means the user type has no known platform.
        val platform = LoginPlatformUtil.getPlatformNameByUserType(userType)
        // The guest and lower types have no platform sign-in, so they fail here with -3.
        if (userType <= USER_TYPE_GUEST || platform.isEmpty()) {
            callback?.onFailed(failure(CODE_UNSUPPORTED, "unsupported login way $userType"))
            return
        }
        // Without a context, the app context is passed to the platform's login.
        ChannelServiceManager.getLoginService(platform).login(context ?: appContext, object : ChannelLoginService.Callback {
            override fun onSuccess(platformUserId: String, token: String) {
                then(platformUserId, token)
            }

            override fun onFailed(code: Int, message: String) {
                // The platform's own code and message reach the caller unchanged.
                callback?.onFailed(failure(code, message))
            }
        })
    }

    /**
     * Takes the account server's answer: a user becomes the signed-in user and goes into the
     * account history; a failure goes to the caller as it is.
     */
    private fun signedIn(callback: ICallback<TTUserInfoResult>?, isLogin: Boolean = true): (TTUserInfoResult) -> Unit = { result ->
        val user = result.data
        if (result.code != 0 || user == null) {
            // A code of 0 with no user data also lands here as a failure.
            GameSdkConfig.setIsLogining(false)
            callback?.onFailed(result)
        } else {
            // The in-memory user is replaced first, before the history write is queued.
            UserInfoHolder.getInstance().setTTUserInfo(user)
            GameSdkConfig.setsUserId(user.userId)
            GameSdkConfig.setLoginWay(LoginPlatformUtil.getPlatformNameByUserType(user.userType))
            if (isLogin) {
                // Only logins record this time and turn on auto login; bind and unbind pass
                // isLogin false.
                GameSdkConfig.setAuthPassportLoginResDuration(System.currentTimeMillis())
                SpHelper.putBoolean("is_auto_login", true, appContext)
            }
            // The insert runs in the background and any error is only logged, so success is
            // reported without waiting for it.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                try {
                    database().getUserInfoDao().insert(toHistory(user))
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e)
                }
            }
            callback?.onSuccess(result)
        }
    }

    /**
     * Code 0 goes to onSuccess, and any other code goes to onFailed.
     */
    private fun succession(callback: ICallback<TTSuccessionCodeResult>?): (TTSuccessionCodeResult) -> Unit = {
        if (it.code == 0) callback?.onSuccess(it) else callback?.onFailed(it)
    }

    /**
     * Copies the user into a history row; loginTime is what getHistoryAccounts later sorts by.
     */
    private fun toHistory(user: TTUserInfo) = UserInfoData().apply {
        userId = user.userId
        nickname = user.nickname
        avatarUrl = user.avatarUrl
        token = user.token
        isVerified = user.isVerified
        userType = user.userType
        isBound = user.isBound
        loginTime = user.loginTime
        hasPwd = user.hasPwd
        mobile = user.mobile
        conflictUserId = user.conflictUserId
        // Each connected platform account is copied, and a null list stays null.
        connect_infos = user.connect_infos?.map {
            ConnectInfoData().apply {
                // The connect info's userId is stored as puid.
                puid = it.userId
                user_type = it.user_type
                nickname = it.nickname
                avatar_url = it.avatar_url
            }
        }
    }

    /**
     * The !! throws if no database service is registered.
     */
    private fun database(): IDatabaseService = ModuleManager.getService(IDatabaseService::class.java)!!

    /** Sends the request; a transport failure or an answer without a body gives networkFailure. */
    private fun <T> Call<T>.answer(networkFailure: T, onAnswer: (T) -> Unit) {
        enqueue(object : ResponseCallback<T> {
            override fun onResponse(call: Call<T>, response: ApiResponse<T>) {
                // A response without a body falls back to networkFailure, so onAnswer never
                // receives null.
                onAnswer(response.body() ?: networkFailure)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable is only logged; the caller sees just the preset failure.
                Timber.tag(TAG).w(t)
                onAnswer(networkFailure)
            }
        })
    }

    /**
     * A fresh result on each call, since loginLastAccount may attach a user to it.
     */
    private fun failure(code: Int, message: String) = TTUserInfoResult().also {
        it.code = code
        it.message = message
    }

    private fun successionFailure(code: Int, message: String) = TTSuccessionCodeResult().also {
        it.code = code
        it.message = message
    }

    private fun chainFailure(code: Int, message: String) = ChainPermissionResponse().also {
        it.code = code
        it.message = message
    }

    companion object {
        private const val TAG = "TTAccountService"
        private const val ACTION_LOGOUT = "com.bytedance.ttgame.module.account.LOGOUT"
        /**
         * The guest's user type; types above it are third-party ways.
         */
        private const val USER_TYPE_GUEST = 1
        /**
         * The code for a failed or empty request, used for all three result types.
         */
        private const val CODE_NETWORK = -3000
        private const val CODE_NOT_LOGIN = -109800
        private const val CODE_CANCEL = -1
        private const val CODE_NO_ACTIVITY = -2
        private const val CODE_UNSUPPORTED = -3
        private const val CODE_NO_ACCOUNT = -4
        private const val NETWORK_ERROR = "network error"
        private const val NOT_LOGIN = "not login"
    }
}
