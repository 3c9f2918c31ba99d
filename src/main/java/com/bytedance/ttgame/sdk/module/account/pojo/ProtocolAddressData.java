package com.bytedance.ttgame.sdk.module.account.pojo;

/** Where the user agreement and the privacy policy are. */
public class ProtocolAddressData {
    public String userAgreementUrl;
    public String privacyPolicy;
}
