package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.BaseResponse;

/** The server's reply to a gift exchange. */
public class GMGiftExchangeResult extends BaseResponse {
}
