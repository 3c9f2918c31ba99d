package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.BaseResponse;

/** The server's reply to a CDKey use. */
public class CDkeyExchangeResult extends BaseResponse {
}
