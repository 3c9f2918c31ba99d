/*
 * Lazily sets up the SDK database manager and hands out data-access objects; every method calls
 * ensureInit first, so whichever runs first creates the manager.
 */
package com.bytedance.ttgame.module.database

import app.main.DbEncryptionHelper
import app.main.SdkDbManager
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

class DatabaseService : IDatabaseService {
    var dbManager: SdkDbManager? = null

    /**
     * Later calls return at once; the first call reads SdkCoreData.appContext at that moment.
     */
    private fun ensureInit() {
        if (dbManager == null) {
            SdkDbManager.init(SdkCoreData.appContext)
            this.dbManager = SdkDbManager.getInstance()
        }
    }

    /**
     * This DAO and the UserInfoDao come from DbEncryptionHelper, not from the manager's database.
     */
    override fun getFusionUserInfoDao(): FusionUserInfoDao {
        ensureInit()
        return DbEncryptionHelper.loadFusionUserInfoDao()
    }

    override fun getUserInfoDao(): UserInfoDao {
        ensureInit()
        return DbEncryptionHelper.loadUserInfoDao()
    }

    override fun init() {
        ensureInit()
    }

    /**
     * Unlike getFusionUserInfoDao, this reads the DAO straight from the manager's database; the !!
     * relies on ensureInit having set dbManager.
     */
    override fun loadFusionUserInfoDao(): FusionUserInfoDao {
        ensureInit()
        return dbManager!!.sdkDatabase.loadFusionUserInfoDao()
    }

    override fun requestCloudDao(): RequestCloudDao {
        ensureInit()
        return dbManager!!.sdkDatabase.requestCloudDao()
    }
}
