package com.bytedance.ttgame.sdk.module.account.pojo;

/** The addresses of the user agreement and the privacy policy. */
public class ProtocolAddressData {
    public String userAgreementUrl;
    public String privacyPolicy;
}
