/*
 * Fetches the product list from the server with the fixed channel "bsdkintl" and os "android", and
 * delivers the result to a stored callback. Each fetchProducts call replaces the stored callback,
 * so an earlier pending request answers to the most recent callback. release() clears the
 * callback, and any answer after that is dropped.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.IProductsApi;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import core.base.ResponseCallback;
import core.base.ApiResponse;

import timber.log.Timber;

public class ProductsDataSource {

    /**
     * Created once per instance against GSDK_SERVER_URL.
     */
    private IRetrofit mRetrofit;
    /**
     * The callback of the latest fetch. It is null before the first fetch and after release().
     */
    private ICallback<ProductsResponse> mCallback;

    public ProductsDataSource() {
        mRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        mCallback = callback;
        IProductsApi productsApi = mRetrofit.create(IProductsApi.class);
        String sdkChannel = "bsdkintl";
        // Calls fetchProducts(true, "bsdkintl", "android").
        Call<ProductsResponse> call = productsApi.fetchProducts(true, sdkChannel, "android");
        call.enqueue(new ResponseCallback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, ApiResponse<ProductsResponse> response) {
                // The field is read once into a local, so the null check and the call below use
                // the same reference.
                ICallback<ProductsResponse> currentCallback = mCallback;
                if (currentCallback == null) {
                    return;
                }
                // Success needs an HTTP success, a non-null body, and the body reporting success.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    Timber.tag("{PayService}").d("fetch products succssful.");
                    currentCallback.onSuccess(response.body());
                } else {
                    // A failure without a body still reaches the callback (as null).
                    if (response.body() != null) {
                        Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", response.body().message);
                    }
                    currentCallback.onFailed(response.body());
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable throwable) {
                ICallback<ProductsResponse> currentCallback = mCallback;
                if (currentCallback == null) {
                    return;
                }
                Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", throwable.getMessage());
                // A transport failure becomes a new ProductsResponse with code -1 and the
                // throwable's message.
                ProductsResponse productsResponse = new ProductsResponse();
                productsResponse.code = -1;
                productsResponse.message = throwable.getMessage();
                currentCallback.onFailed(productsResponse);
            }
        });
    }

    /**
     * Stops delivery to the callback. The request in flight is not cancelled.
     */
    public void release() {
        mCallback = null;
    }
}
