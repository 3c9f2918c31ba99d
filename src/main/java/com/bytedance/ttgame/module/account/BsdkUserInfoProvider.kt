/*
 * Reads the current user from ITTAccountService on every call and returns its fields as strings,
 * giving an empty string when there is no user info or the field is null.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService

import gsdk.channel.common.LoginPlatformUtil

class BsdkUserInfoProvider : BsdkUserInfoContext {

    override fun getUserType(): String {
        var userType = (ModuleManager.getService(ITTAccountService::class.java)!!).getUserInfo()?.getUserType()
        // The user type is mapped through LoginPlatformUtil to a platform name instead of being
        // returned raw.
        return userType?.let { LoginPlatformUtil.getPlatformNameByUserType(it) } ?: ""
    }

    override fun getUserId(): String {
        var userId = (ModuleManager.getService(ITTAccountService::class.java)!!).getUserInfo()?.getUserId()?.toString()
        return  userId ?: ""
    }

}
