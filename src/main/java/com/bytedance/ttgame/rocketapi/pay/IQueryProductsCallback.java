package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

/** The answer of a store product query. */
public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> products);

    void onFailed(int code, String message);
}
