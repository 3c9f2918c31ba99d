/*
 * Fills store price details into a RocketGoods list before handing control back to the caller.
 * Goods are split into subscriptions and other products, and each group's non-empty product ids
 * are queried through IPayService. A successful reply is copied onto the matching goods in place.
 * Two local flags, shared with the query callbacks, track both queries, and the caller's callback
 * runs after both are done, whether they succeed, fail or are skipped.
 */
package com.bytedance.ttgame.channel.pay

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import g.channel.agegate.ProductQueryResult

/**
 * Goods type that marks a subscription; every other type is queried as a regular product.
 */
const val SUBSCRIPTION_PRODUCT = 3

fun mergeGoods(rocketGoods: RocketGoods, callback: () -> Unit) {
    /**
     * Completion flags for the two queries, kept per call. The callback fires only once both are
     * true.
     */
    var productsMerged = false
    var subscriptionsMerged = false
    // Called after each completion. The completion that finds both flags set is the one that runs
    // the callback.
    fun notifyResult(callback: () -> Unit) {
        if (productsMerged && subscriptionsMerged) {
            callback()
        }
    }
    // Keys are true for subscriptions and false otherwise. A null goods list yields an empty map,
    // so both id lists are empty and the callback runs at once.
    val goodsList = rocketGoods.rocketGoods?.goods?.asSequence()?.groupBy { goods ->
        goods.getGoodsType() == SUBSCRIPTION_PRODUCT // 是否为订阅商品
    } ?: mapOf()
    val iapProductIds = goodsList[false]?.map { goods ->
            goods.productId
        }?.filter { productId -> productId?.isNotEmpty() == true } ?: listOf()
    val iapSubscriptionIds = goodsList[true]?.map { goods ->
            goods.productId
        }?.filter { productId -> productId?.isNotEmpty() == true } ?: listOf()
    val payService = ModuleManager.getService(IPayService::class.java)!!
    if (iapProductIds.isNotEmpty()) {
        payService.queryProductDetails(
            iapProductIds,
            object : ICallback<ProductQueryResult?> {
                override fun onSuccess(data: ProductQueryResult?) {
                    productsMerged = true
                    mergeRocketGoods(rocketGoods, data)
                    notifyResult(callback)
                }

                // A failed query still counts as done so the callback is not held back. Those
                // goods keep their existing price fields.
                override fun onFailed(data: ProductQueryResult?) {
                    productsMerged = true
                    notifyResult(callback)
                }
            }
        )
    } else {
        // No ids of this kind means there is nothing to query, so this half is marked done
        // straight away.
        productsMerged = true
        notifyResult(callback)
    }
    if (iapSubscriptionIds.isNotEmpty()) {
        payService.querySubscriptionDetails(
            iapSubscriptionIds,
            object : ICallback<ProductQueryResult?> {
                override fun onSuccess(data: ProductQueryResult?) {
                    subscriptionsMerged = true
                    mergeRocketGoods(rocketGoods, data)
                    notifyResult(callback)
                }

                override fun onFailed(data: ProductQueryResult?) {
                    subscriptionsMerged = true
                    notifyResult(callback)
                }
            }
        )
    } else {
        subscriptionsMerged = true
        notifyResult(callback)
    }
}

/**
 * Matches each goods entry to a detail by productId and overwrites its currency, price and price
 * text in place. Goods without a match, or a null result, are left unchanged.
 */
private fun mergeRocketGoods(rocketGoods: RocketGoods, details: ProductQueryResult?): RocketGoods {
    rocketGoods.rocketGoods?.goods?.forEach { goods ->
        details?.productInfoList?.find { productDetail ->
            productDetail.productId == goods.productId
        }?.let { supplement ->
            goods.currencyType = supplement.currency
            // Integer division by 10000, so 4990000 becomes 499 and any remainder below 10000 is
            // dropped.
            goods.price = supplement.priceAmountMicros / 10000
            goods.priceDesc = supplement.price
        }
    }
    return rocketGoods
}
