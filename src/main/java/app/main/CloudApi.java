/*
 * Declares the same request in two forms: a LiveData the caller observes, and a Call the caller
 * runs itself.
 */
package app.main;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;

import java.util.Map;

/** The game server's cloud config for this channel (params: channel_id). */
interface CloudApi {
    /**
     * For example, params {channel_id=7} become the query ?channel_id=7.
     */
    @GET("gsdk/cloud/config")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloudConfig(@QueryMap Map<String, String> params);

    @GET("gsdk/cloud/config")
    Call<RequestCloudResponse> requestCloudConfigCall(@QueryMap Map<String, String> params);
}
