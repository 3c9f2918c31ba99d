package com.bytedance.ttgame.module.cdkey;

/** The body of a gift exchange (CdkeyApi.exchangeGift). */
public class GiftExchangeRequest {
}
