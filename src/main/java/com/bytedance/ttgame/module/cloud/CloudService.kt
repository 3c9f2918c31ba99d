/*
 * Exposes cloud configuration, protocol and policy URLs, and login-option flags by handing each
 * call to the CloudConfigManager singleton, which is fetched lazily on first use. init only
 * triggers that lookup. loadCloudInfo either fetches the protocol address for a callback or
 * refreshes the whole config. fetchValue gives string-keyed access to the same data.
 */
package com.bytedance.ttgame.module.cloud

import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData

import app.main.CloudConfigManager

class CloudService : ICloudService {

    var cloudManager: CloudConfigManager? = null

    /**
     * Every override calls this first, so the following !! cannot fail unless the public
     * cloudManager field is set back to null from outside.
     */
    private fun ensureInit(){
        if (cloudManager == null) {
            cloudManager = CloudConfigManager.getInstance()
        }

    }
    /**
     * Reads the manager's protocol-checked flag, and the setter below writes the same flag.
     */
    override fun getHasByteHistoryAccount(): Boolean {
            ensureInit()
            return cloudManager!!.isProtocolChecked()
        }
    override fun setHasByteHistoryAccount(hasByteHistoryAccount: Boolean) {
            ensureInit()
            cloudManager!!.setProtocolChecked(hasByteHistoryAccount)
        }


    override fun loadCloudInfo(callback: ICloudServiceCallback<ProtocolAddressData>?) {
        ensureInit()
        cloudManager!!.fetchProtocolAddress(callback)
    }
    override fun loadCloudInfo() {
        ensureInit()
        cloudManager!!.refreshCloudConfig()
    }

    override fun isRequestSuccess():Boolean {
        ensureInit()
        return cloudManager!!.isCloudDataReady()
    }

    override fun userProtocolUrl(): String {
        ensureInit()
        return cloudManager!!.getProtocolUrl()
    }

    override fun privatePolicyUrl(): String {
        ensureInit()
        return cloudManager!!.getPolicyUrl()
    }

    /**
     * Only types 3 and 4 consult the manager. Any other type, for example 5, is reported as not
     * hidden.
     */
    override fun isHideLoginWay(type: Int): Boolean {
        ensureInit()
        return when (type) {
            3 -> cloudManager!!.isLoginWayThreeHidden()
            4 -> cloudManager!!.isLoginWayFourHidden()
            else -> false
        }
    }

    override fun init() {
        ensureInit()
    }

    /**
     * Results have mixed types, for example URLs, flags or raw cloud-data fields. An unknown or
     * null key returns the string "0" rather than null, so callers cannot tell a missing key from
     * a stored "0".
     */
    override fun fetchValue(key: String?): Any? {
        ensureInit()
        // Copied once into a non-null local so the branches below need no further !!.
        val cloudManager = this.cloudManager!!
        return when  (key) {
            "zb_protocol_url" -> cloudManager.getZbProtocolUrl()
            "logo_url" -> cloudManager.getLogoUrl()
            "gate_cd" -> cloudManager.getGateCd()
            "policy_url" -> cloudManager.getPolicyUrl()
            "protocol_url" -> cloudManager.getProtocolUrl()
            "protocol_check" -> cloudManager.isProtocolCheck()
            "gate_type" -> cloudManager.getGateType()
            "identity_type" -> cloudManager.getIdentityType()
            "age_limit" -> cloudManager.getAgeLimit()
            "multi_bind_status" -> cloudManager.isMultiBindStatus()
            "bind_limit" -> cloudManager.getBindLimit()
            "pass_emulator" -> cloudManager.isPassEmulator()
            "one_key_conf" -> cloudManager.getOneKeyConf()
            "display_visitor_conf" -> cloudManager.isDisplayVisitorConf()
            "display_visitor" -> cloudManager.shouldDisplayVisitor()
            "little_helper" -> cloudManager.isLittleHelper()
            "hide_login_way" -> cloudManager.getCloudData().hide_login_way
            "login_list" -> cloudManager.getLoginList()
            "to_resolve_domains" -> cloudManager.getCloudData().to_resolve_domains
            "is_can_unbind" -> cloudManager.isUnbindable()
            "unlimited_visitor_status" -> cloudManager.isUnlimitedVisitorStatus()
            "game_net_quality_report" -> cloudManager.getCloudData().game_net_quality_report
            else -> "0"
        }
    }
}
